package com.luck.picture.lib.config;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.model.ImageUrlModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Options of one picker session, shared by the picker screen and its grid. The one-letter fields
 * are the names the grid reads: a media kind, e selection mode (1 single, 2 multiple),
 * f max selected count, B show camera cell, D crop, E preview, F delete, G numbered check marks,
 * s/t crop width/height, H click sound, w crop aspect ratio, z zoom animation, R_2 grid item
 * style (2 = short-video layout), ac selected media.
 */
public final class PictureSelectionConfig {

    public int a = PictureMimeType.ofImage();
    /**
     * Defaults are multiple selection of up to 9 items, with the camera cell and preview on.
     */
    public int e = 2;
    public int f = 9;
    public boolean B = true;
    public boolean D;
    public boolean E = true;
    public boolean F;
    public boolean G;
    public int s;
    public int t;
    public boolean H;
    public float w;
    public boolean z = true;
    public int R_2;
    public List<LocalMedia> ac = new ArrayList<>();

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

    /**
     * One instance per process. getInstance returns whatever the last getCleanInstance made, so
     * holders of an older one keep stale options.
     */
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
