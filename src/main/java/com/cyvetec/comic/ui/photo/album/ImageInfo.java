/*
 * Wraps one image file for the album view, with a selected flag and a nullable checked flag.
 * fromFiles turns a file list into ImageInfo items and marks as selected each item whose absolute
 * path equals that of an entry in a previously selected list. equals and hashCode combine the file
 * and the selected flag, so the same file selected and unselected are not equal.
 */
package com.cyvetec.comic.ui.photo.album;

import com.cyvetec.utils.FileUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片的数据结构
 */
public class ImageInfo implements Serializable {

    private File file;

    private boolean selected = false;

    /**
     * Nullable Boolean, so null is a third state apart from true and false.
     */
    private Boolean checked = null;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    /**
     * Returns "" for a null, missing or unreadable file; otherwise returns what
     * FileUtil.getFileExtension gives for the file name, not the whole name.
     */
    public String getFileName() {
        if (null == file) {
            return "";
        }

        if (!file.exists()) {
            return "";
        }

        if (!file.canRead()) {
            return "";
        }

        return FileUtil.getFileExtension(file.getName());
    }

    public void setSelectedInternal(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ImageInfo imageInfo = (ImageInfo) o;

        // Selected state is part of equality, so toggling it changes how the item compares in
        // lists and hashed sets. The file must be non-null here and in hashCode.
        if (isSelected() != imageInfo.isSelected()) {
            return false;
        }
        return getFile().equals(imageInfo.getFile());
    }

    @Override
    public int hashCode() {
        int result = getFile().hashCode();
        result = 31 * result + (isSelected() ? 1 : 0);
        return result;
    }

    /**
     * @param srcFiles 图片文件列表
     * @param selected 被选择的ImageInfo列表
     * @return 图片ImageInfo列表
     */
    public static List<ImageInfo> fromFiles(List<File> srcFiles, ArrayList<ImageInfo> selected) {
        // A null source list gives null, not an empty list.
        if (null == srcFiles) {
            return null;
        }

        List<ImageInfo> list = new ArrayList<>();
        for (File srcFile : srcFiles) {
            //默认没有选中
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setFile(srcFile);
            imageInfo.setSelected(false);

            if (null != selected) {
                // Entries with no file are skipped, and the loop stops at the first path match so
                // the flag stays true. For example, with selected [a, b] and source file b, a sets
                // false, then b sets true and breaks.
                for (ImageInfo select : selected) {
                    if (null == select.getFile()) {
                        continue;
                    }

                    String selectPath = select.getFile().getAbsolutePath();
                    boolean isSelected = selectPath != null && selectPath.equals(srcFile.getAbsolutePath());
                    imageInfo.setSelected(isSelected);
                    if (isSelected) {
                        // 选中以后就不再循环了
                        break;
                    }
                }
            }
            list.add(imageInfo);
        }

        return list;
    }
}
