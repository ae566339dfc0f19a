package com.luck.picture.lib.config;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.model.ImageUrlModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Options of one picker session, shared by the picker screen and its grid: mimeType media kind,
 * selectionMode (1 single, 2 multiple), maxSelectNum max selected count, showCamera camera cell,
 * enableCrop, enablePreview, enableDelete, numbered check marks, cropWidth/cropHeight,
 * soundEnabled click sound, aspectRatio crop aspect ratio, zoomAnim zoom animation,
 * gridItemStyle grid item style (2 = short-video layout), selectionMedias selected media.
 */
public final class PictureSelectionConfig {

    public int mimeType = PictureMimeType.ofImage();
    public int selectionMode = 2;
    public int maxSelectNum = 9;
    public boolean showCamera = true;
    public boolean enableCrop;
    public boolean enablePreview = true;
    public boolean enableDelete;
    public boolean numbered;
    public int cropWidth;
    public int cropHeight;
    public boolean soundEnabled;
    public float aspectRatio;
    public boolean zoomAnim = true;
    public int gridItemStyle;
    public List<LocalMedia> selectionMedias = new ArrayList<>();

    public boolean cameraOnly;
    public boolean transparentMode;
    public boolean isCompress;
    public boolean isGif = true;
    public boolean filterVideo;
    public boolean displayCamera;
    public boolean lightStatusBar;
    public boolean guideShown = true;
    public int imageSpanCount = 4;
    public int recordVideoSecond = 60;
    public int videoQuality = 1;
    public int videoMaxSecond;
    public int videoMinSecond;
    public int recordPosition;
    public int maxFileSize;
    public String outputCameraPath = "";
    public String title = "";
    public List<String> mediaFilter = new ArrayList<>();
    public List<ImageUrlModel> originalImages = new ArrayList<>();

    private static PictureSelectionConfig instance = new PictureSelectionConfig();

    public static PictureSelectionConfig getInstance() {
        return instance;
    }

    /** A fresh config with default values, replacing the shared one. */
    public static PictureSelectionConfig getCleanInstance() {
        instance = new PictureSelectionConfig();
        return instance;
    }
}
