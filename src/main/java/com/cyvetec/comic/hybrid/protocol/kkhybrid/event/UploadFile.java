/*
 * Lets a hybrid page pick one image from the album and upload it, reporting progress through
 * repeated responses on the same callback. handleEvent reads the key, size limits and allowed
 * suffixes, opens AlbumActivity and answers status 2. The picked image arrives through
 * onActivityResult, which answers 3 when nothing usable came back or calls uploadFile. uploadFile
 * answers 4, then 0 with token and URL, or 1 on error. The callback name and key are fields shared
 * across these calls, so a newer request overwrites them for any pending upload.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvetec.comic.business.qinniu.QiniuController;
import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor;
import com.cyvetec.comic.ui.photo.album.AlbumActivity;
import com.cyvetec.comic.ui.photo.album.AlbumParam;
import com.cyvetec.comic.ui.photo.album.ImageInfo;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.librarybase.listener.OnActivityResultListener;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadFile extends Event implements OnActivityResultListener {

    private String callbackName;
    private String key;
    /**
     * Created lazily on the first upload and reused afterwards.
     */
    private QiniuController qiniuController;

    public UploadFile(EventProcessor processor) {
        super(processor);
    }

    @Override
    void handleEvent(String callbackMethod, JSONObject object) {
        this.callbackName = callbackMethod;
        String result = null;
        try {
            key = object.optString("key");
            long width = object.optLong("size");
            long height = object.optLong("width");
            JSONArray type = object.optJSONArray("type");
            // optLong returns 0 for a missing field, and selection is limited to a single image.
            AlbumParam param = AlbumParam.newInstance().setMinSize(width).setMaxSize(height);
            param = param.setMultiSelect(false).setMaxCount(1);
            if (type != null && type.length() > 0) {
                for (int i = 0, length = type.length(); i < length; i++) {
                    String suffix = type.getString(i);
                    param.addAllowedSuffix(suffix);
                }
            }
            final Context ctx = processor.getContext();
            // AlbumActivity.start needs an Activity, so any other context gets a fail response
            // instead of opening the picker.
            if (ctx instanceof Activity) {
                AlbumActivity.start((Activity) ctx, param, new ArrayList<ImageInfo>());
                result = successResponse(buildResult(2, null, null));
            } else {
                result = failResponse(null);
            }


        } catch (Exception e) {
            result = errorResponse(e.toString());
            if (LogUtil.enabled)
                e.printStackTrace();
        } finally {
            // The finally block sends whichever result was set, so the success, fail and error
            // paths each reply once here.
            sendResponse(callbackName, result);
        }
    }

    /**
     * Every payload has a status and the request's key; qinniu_key and image_base appear only when
     * non-empty. For example, buildResult(0, "t", "u") gives status 0, qinniu_key "t", image_base
     * "u" and the key.
     */
    private JSONObject buildResult(int status, String qinniu_key, String imgBase) {
        final JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            if (!TextUtils.isEmpty(qinniu_key)) {
                json.put("qinniu_key", qinniu_key);

            }
            if (!TextUtils.isEmpty(imgBase)) {
                json.put("image_base", imgBase);

            }
            json.put("key", key);
            LogUtil.logTagged("uploadFile", "status: " + status + ", qinniu_key: " + qinniu_key + ", key: " + key + ", imgBase: " + imgBase);
        } catch (Exception e) {
            if (LogUtil.enabled)
                e.printStackTrace();

        }
        return json;
    }

    @Override
    public boolean requiresParam() {
        return true;
    }

    private void sendNoImageResult() {
        if (!TextUtils.isEmpty(callbackName)) {
            String result = successResponse(buildResult(3, null, null));
            sendResponse(callbackName, result);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<ImageInfo> resultImages = AlbumActivity.getResultImages(requestCode, resultCode, data);
        // Only the first image is used; an empty result, a null file, or a file that is missing or
        // unreadable each report status 3.
        if (Utility.isEmpty(resultImages)) {
            sendNoImageResult();
        } else {
            ImageInfo info = resultImages.get(0);
            if (info != null && info.getFile() != null) {
                File file = info.getFile();
                if (file.exists() && file.canRead()) {
                    uploadFile(file);
                } else {
                    sendNoImageResult();
                }
            } else {
                sendNoImageResult();
            }
        }
    }

    private void uploadFile(final File file) {
        if (qiniuController == null) {
            qiniuController = new QiniuController(QiniuController.Type.FEED);
        }
        // Status 4 is sent before the upload is queued, so the page knows the transfer started;
        // onProgress sends nothing.
        sendResponse(callbackName, successResponse(buildResult(4, null, null)));
        postTask(new Runnable() {
            @Override
            public void run() {
                qiniuController.uploadAsync(file, null, new QiniuController.OnUploadListener() {
                    @Override
                    public void onProgress(String key, double percent) {

                    }

                    @Override
                    public void onError(String s) {
                        // A failed upload still uses a success envelope, with status 1 inside it.
                        sendResponse(callbackName, successResponse(buildResult(1, null, null)));
                    }

                    @Override
                    public void onSuccess(String key,  String token, String url) {
                        sendResponse(callbackName, successResponse(buildResult(0, token, url)));
                    }
                });
            }
        });
    }
}
