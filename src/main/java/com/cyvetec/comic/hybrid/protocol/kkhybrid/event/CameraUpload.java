/*
 * Takes one camera photo for a web page, checks it against optional size and dimension limits from
 * the request, and uploads it through uploadController. It reports status codes instead of image
 * bytes. handleEvent stores the key and limits in fields that onActivityResult reads later. Every
 * reply is a successResponse wrapping buildStatusResult, so the page tells outcomes apart by
 * status: 3 for no usable photo or a rejected one, 4 when the upload starts, then 0 with the
 * upload key and base, or 1 on upload error.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dordero.asia.fareast.R;
import com.cyvetec.comic.business.qinniu.QiniuController;
import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor;
import com.cyvetec.comic.ui.photo.preview.ImagePreviewActivity;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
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

public class CameraUpload extends Event implements OnActivityResultListener {
    private String imageKey;
    private String callbackName;
    private int maxWidth;
    private int maxHeight;
    private long maxSize;

    private QiniuController uploadController;

    @Override
    public boolean requiresParam() {
        return true;
    }

    public CameraUpload(EventProcessor processor) {
        super(processor);
    }

    @Override
    void handleEvent(String callbackName, JSONObject data) {
        this.callbackName = callbackName;
        try {
            // key is read with getString, so a request without it throws into the catch and gets
            // errorResponse before the camera opens. The limits use opt reads, so an absent limit
            // is 0, which turns that check off.
            imageKey = data.getString("key");
            maxSize = data.optLong("size");
            maxWidth = data.optInt("width");
            maxHeight = data.optInt("height");
            // Same camera setup and preview handling as the plain photo event. The context must be
            // an Activity, or the cast failure becomes an errorResponse.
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

    private void respond(final String data) {
        sendResponse(callbackName, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An empty result, a missing path and a missing or unreadable file all reply with status 3
        // and the key, and nothing is uploaded.
        List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
        if (Utility.isEmpty(images)) {
            respond(successResponse(buildStatusResult(3, null, null)));
            return;
        }

        final LocalMedia imageInfo = images.get(0);
        if (imageInfo == null || TextUtils.isEmpty(imageInfo.getPath())) {
            respond(successResponse(buildStatusResult(3, null, null)));
            return;
        }

        final File file = new File(imageInfo.getPath());
        if (!file.exists() || !file.canRead()) {
            respond(successResponse(buildStatusResult(3, null, null)));
            return;
        }

        // 校验图片大小
        if (maxSize > 0 && file.length() > maxSize) {
            UIUtil.showToastWithDefaultDuration(processor.getContext(), UIUtil.getFormattedString(R.string.image_max_length_limit, FileUtil.formatFileSize(maxSize)));
            respond(successResponse(buildStatusResult(3, null, null)));
            return;
        }

        // 校验图片长宽
        boolean hasWidth = false, hasHeight = false;
        if (maxWidth > 0) {
            hasWidth = true;
        }
        if (maxHeight > 0) {
            hasHeight = true;
        }

        if (hasWidth && hasHeight) {
            if (maxWidth < imageInfo.getWidth() && maxWidth < imageInfo.getHeight()) {
                UIUtil.showToastResId(processor.getContext(), R.string.image_limit);
                respond(successResponse(buildStatusResult(3, null, null)));
            } else {
                upload(file);
            }
        } else if (hasWidth) {
            // Width only: a photo wider than maxWidth is rejected. With width=1080, a
            // 1440-pixel-wide photo gets a toast and status 3, and a 1000-pixel-wide one is
            // uploaded.
            if (maxWidth < imageInfo.getWidth()) {
                UIUtil.showToastResId(processor.getContext(), R.string.image_limit_width);
                respond(successResponse(buildStatusResult(3, null, null)));
            } else {
                upload(file);
            }
        } else if (hasHeight) {
            // Height only: a photo taller than maxHeight is rejected with status 3. Otherwise it
            // is uploaded.
            if (maxHeight < imageInfo.getHeight()) {
                UIUtil.showToastResId(processor.getContext(), R.string.image_limit);
                respond(successResponse(buildStatusResult(3, null, null)));
            } else {
                upload(file);
            }
        } else {
            upload(file);
        }
    }

    /**
     * status and key are always set. qinniu_key and image_base are added only when non-empty, so
     * replies with status 3, 4 and 1 carry just status and key. A failed put is only logged, and
     * the partly filled object is still returned.
     */
    private JSONObject buildStatusResult(int status, String qinniuKey, String imgBase) {
        JSONObject data = new JSONObject();
        try {
            data.put("status", status);
            if (!TextUtils.isEmpty(qinniuKey)) {
                data.put("qinniu_key", qinniuKey);
            }
            if (!TextUtils.isEmpty(imgBase)) {
                data.put("image_base", imgBase);
            }
            data.put("key", imageKey);

            LogUtil.logTagged("cameraUpload", "status: "+status+", qinniu_key: "+qinniuKey+", key: "+imageKey+", imgBase: "+imgBase);
        } catch (Exception ex) {
            if (LogUtil.enabled) {
                ex.printStackTrace();
            }
        }
        return data;
    }

    private void upload(final File file) {
        // Created on first upload with Type.FEED and reused for later requests on this instance.
        if (uploadController == null) {
            uploadController = new QiniuController(QiniuController.Type.FEED);
        }

        // Status 4 is sent before the task is posted, so the page hears that the upload began
        // before any result. An accepted photo therefore gets two replies.
        sendResponse(callbackName, successResponse(buildStatusResult(4, null, null)));

        postTask(new Runnable() {
            @Override
            public void run() {
                // The listener sends the final reply: status 0 with the key and base on success,
                // status 1 on error. Progress updates are not passed on to the page.
                uploadController.uploadAsync(file, null, new QiniuController.OnUploadListener() {
                    @Override
                    public void onSuccess(String type, String qiniuKey, String imgBase) {
                        sendResponse(callbackName, successResponse(buildStatusResult(0, qiniuKey, imgBase)));
                    }

                    @Override
                    public void onError(String type) {
                        sendResponse(callbackName, successResponse(buildStatusResult(1, null, null)));
                    }

                    @Override
                    public void onProgress(String type, double progress) {

                    }
                });
            }
        });
    }
}
