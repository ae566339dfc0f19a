package com.luck.picture.lib;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Holds the callback that shows picked pictures in the app's own previewer.
 */
public final class PictureSelectionModel {

    public static ImagePreviewClickCallback previewCallback;

    private PictureSelectionModel() {
    }

    public interface ImagePreviewClickCallback {
        void onPreviewImage(List<LocalMedia> images, int position);
    }
}
