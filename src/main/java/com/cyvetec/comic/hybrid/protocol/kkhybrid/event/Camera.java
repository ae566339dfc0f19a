/*
 * Lets a web page take one photo with the camera through PictureSelector and get it back as
 * Base64. handleEvent stores the callback name and key in fields, then opens the camera for result
 * 188 with compression, crop and preview off. The later onActivityResult takes the first returned
 * item and posts a task that loads the file through HybridImage and replies. The reply shapes
 * match the album flow: pending when nothing came back, success with empty fields when the path or
 * file is unusable, and failed when loading throws.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor;
import com.cyvetec.comic.hybrid.ui.view.image.HybridImage;
import com.cyvetec.comic.hybrid.ui.view.image.HybridImageData;
import com.cyvetec.comic.ui.photo.preview.ImagePreviewActivity;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.ui.view.ninegrid.ImageInfo;
import com.cyvetec.librarybase.listener.OnActivityResultListener;
import com.cyvetec.utils.FileUtil;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Camera extends Event implements OnActivityResultListener {
    private String imageKey;
    private String callbackName;

    @Override
    public boolean requiresParam() { return true; }

    public Camera(EventProcessor processor) {
        super(processor);
    }

    @Override
    void handleEvent(String callbackName, JSONObject data) {
        // Stored first because respond, and later onActivityResult, read this field rather than
        // the parameter.
        this.callbackName = callbackName;
        try {
            imageKey = data.optString("key");

            // The cast assumes the processor's context is an Activity. If it is not, the
            // ClassCastException lands in the catch below and becomes an errorResponse.
            PictureSelector
                    .create((Activity) processor.getContext())
                    .openCamera(PictureMimeType.ofImage())
                    .isCamera(false)
                    .compress(false)
                    .previewImage(false)
                    .imagePreviewClickCallback(new PictureSelectionModel.ImagePreviewClickCallback() {
                        @Override
                        public void onPreviewImage(List<LocalMedia> mediaList, int currentPosition) {
                            if (Utility.size(mediaList) <= 0) return;

                            List<ImageInfo> previewList = new ArrayList<>();
                            for (LocalMedia localMedia : mediaList) {
                                ImageInfo previewItem = new ImageInfo();
                                previewItem.bigImageUrl = localMedia.getPath();
                                previewItem.imageViewWidth = localMedia.getWidth();
                                previewItem.imageViewHeight = localMedia.getHeight();
                                previewItem.isGif = PictureMimeType.isGif(localMedia.getMimeType());
                                previewList.add(previewItem);
                            }

                            if (Utility.size(previewList) > 0) {
                                ImagePreviewActivity.LaunchImagePreview
                                        .create(previewList)
                                        .setCurrentItem(currentPosition)
                                        .launch(processor.getContext());
                            }
                        }
                    })
                    .enableCrop(false)
                    .forResult(188);

        } catch (Exception ex) {
            respond(errorResponse(ex.toString()));
            if (LogUtil.enabled) {
                ex.printStackTrace();
            }
        }
    }

    private void sendEmptyImage() {
        HybridImageData data = new HybridImageData();
        data.key = imageKey;
        data.markSuccess();
        data.imgType = "";
        data.imgBase64 = "";
        data.imgSize = 0;
        data.imgName = "";
        respond(successResponse(data.toJson()));
    }

    private void sendNoImageSelected() {
        HybridImageData data = new HybridImageData();
        data.key = imageKey;
        data.markPending();
        data.imgType = "";
        data.imgBase64 = "";
        data.imgSize = 0;
        data.imgName = "";
        respond(successResponse(data.toJson()));
    }

    private void respond(final String data) {
        sendResponse(callbackName, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the intent is used to get the captured media. An empty or missing result is
        // reported as pending.
        List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
        if (Utility.isEmpty(images)) {
            sendNoImageSelected();
            return;
        }

        final LocalMedia imageInfo = images.get(0);
        // A missing item or an empty path is reported as an empty success, the same as an
        // unreadable file below.
        if (imageInfo == null || TextUtils.isEmpty(imageInfo.getPath())) {
            sendEmptyImage();
            return;
        }

        final File file = new File(imageInfo.getPath());
        if (!file.exists() || !file.canRead()) {
            sendEmptyImage();
            return;
        }

        postTask(new Runnable() {
            // Takes the part of the MIME type after the last slash, so "image/png" gives "png". A
            // MIME type with no slash gives "jpg". An empty MIME type falls back to FileUtil's
            // extension of the file name.
            private String getExtension() {
                String suffix = imageInfo.getMimeType();
                if (TextUtils.isEmpty(suffix)) {
                    suffix = FileUtil.getFileExtension(file.getName());
                } else {
                    int slash = suffix.lastIndexOf('/');
                    if (slash >= 0) {
                        suffix = suffix.substring(slash + 1);
                    } else {
                        suffix = "jpg";
                    }
                }

                return suffix;
            }

            @Override
            public void run() {
                // The status starts as success and is switched to failed if reading or encoding
                // throws. The finally block sends exactly one reply in both cases.
                HybridImageData data = new HybridImageData();
                data.markSuccess();

                try {
                    data.key = imageKey;
                    data.imgName = file.getName();
                    data.imgType = getExtension();

                    HybridImage hybridImage = new HybridImage();
                    hybridImage.loadFile(file);

                    data.imgSize = hybridImage.getSize();
                    data.imgBase64 = hybridImage.getBase64();
                } catch (Exception ex) {
                    data.markFailed();
                    if (LogUtil.enabled) {
                        ex.printStackTrace();
                    }
                } finally {
                    respond(successResponse(data.toJson()));
                }
            }
        });
    }
}
