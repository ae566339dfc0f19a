package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.cyvetec.library.base.ui.IActivity;
import com.cyvetec.library.base.utils.ErrorReporter;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of one picker session, written into a fresh PictureSelectionConfig, and the start
 * of the picker screen. Also holds the callback that shows picked pictures in the app's own
 * previewer.
 */
public final class PictureSelectionModel {

    public static ImagePreviewClickCallback previewCallback;

    private final PictureSelector selector;
    private final PictureSelectionConfig config;

    PictureSelectionModel(PictureSelector selector, int mimeType, boolean cameraOnly) {
        this.selector = selector;
        config = PictureSelectionConfig.getCleanInstance();
        config.mimeType = mimeType;
        config.cameraOnly = cameraOnly;
        previewCallback = null;
    }

    /** 1 picks a single item, 2 several. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        config.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        config.enablePreview = enable;
        return this;
    }

    /** Shows the camera cell at the head of the grid. */
    public PictureSelectionModel isCamera(boolean showCamera) {
        config.showCamera = showCamera;
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        config.isGif = isGif;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        config.enableCrop = enable;
        return this;
    }

    public PictureSelectionModel compress(boolean isCompress) {
        config.isCompress = isCompress;
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        config.zoomAnim = zoomAnim;
        return this;
    }

    /** Only media of these MIME types are listed; an empty list lists all. */
    public PictureSelectionModel mimeTypes(List<String> mimeTypes) {
        config.mediaFilter = mimeTypes == null ? new ArrayList<String>() : mimeTypes;
        return this;
    }

    /** Files larger than this many bytes are not listed; 0 lists all. */
    public PictureSelectionModel maxFileSize(int maxFileSize) {
        config.maxFileSize = maxFileSize;
        return this;
    }

    public PictureSelectionModel imagePreviewClickCallback(ImagePreviewClickCallback callback) {
        previewCallback = callback;
        return this;
    }

    /** Opens the picker; the picked media come back to the callback through IActivity. */
    public void forResult(IActivity.StartResultCallback callback) {
        Activity activity = selector.getActivity();
        if (!(activity instanceof IActivity)) {
            ErrorReporter.getInstance().handle(new RuntimeException("Activity must be instance of IActivity!"));
            return;
        }
        ((IActivity) activity).startActivityForResult(pickerIntent(activity), callback);
    }

    /** Opens the picker; the picked media come back to the Activity's onActivityResult. */
    public void forResult(int requestCode) {
        Activity activity = selector.getActivity();
        activity.startActivityForResult(pickerIntent(activity), requestCode);
    }

    private static Intent pickerIntent(Activity activity) {
        return new Intent(activity, PictureSelectorActivityInVideo.class);
    }

    public interface ImagePreviewClickCallback {
        void onPreviewImage(List<LocalMedia> images, int position);
    }
}
