package com.luck.picture.lib.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One album folder of the picker.
 */
public class LocalMediaFolder {

    private String name;
    private String path;
    private String firstImagePath;
    /**
     * Kept apart from images.size(). Whoever adds to the list must also update this count, as the
     * loader does.
     */
    private int imageNum;
    private int checkedNum;
    private boolean checked;
    /**
     * Starts empty, so items can be added to a new folder at once.
     */
    private List<LocalMedia> images = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getImageNum() {
        return imageNum;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    public int getCheckedNum() {
        return checkedNum;
    }

    public void setCheckedNum(int checkedNum) {
        this.checkedNum = checkedNum;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<LocalMedia> getImages() {
        // setImages(null) is allowed, so the list is recreated here; this getter never returns
        // null.
        if (images == null) {
            images = new ArrayList<>();
        }
        return images;
    }

    public void setImages(List<LocalMedia> images) {
        this.images = images;
    }
}
