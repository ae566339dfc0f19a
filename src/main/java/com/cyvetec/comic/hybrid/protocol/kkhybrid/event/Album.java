/*
 * Lets a web page pick one image from the device album and get it back as Base64. handleEvent
 * stores the callback name and the request's key in fields, builds a single-select album request
 * limited to the suffixes in type, and starts AlbumActivity. The answer arrives later through
 * onActivityResult, which reads those same fields, so a new request overwrites the state of the
 * one before it. Every outcome after the album opens is a successResponse carrying a
 * HybridImageData whose status is success, pending or failed.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor;
import com.cyvetec.comic.hybrid.ui.view.image.HybridImage;
import com.cyvetec.comic.hybrid.ui.view.image.HybridImageData;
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

public class Album extends Event implements OnActivityResultListener {
    /**
     * Echoed back in every HybridImageData so the page can match the reply to its request.
     */
    private String imageKey;
    private String callbackName;

    @Override
    public boolean requiresParam() {
        return true;
    }

    public Album(EventProcessor processor) {
        super(processor);
    }

    @Override
    void handleEvent(String callbackName, JSONObject data) {
        // Stored before anything can throw, because respond and the later onActivityResult read
        // this field, not the parameter.
        this.callbackName = callbackName;
        try {
            imageKey = data.optString("key");

            // 相册参数
            AlbumParam albumParam = AlbumParam.newInstance()
                    .setMultiSelect(false)
                    .setMaxCount(1);

            JSONArray jsonArray = data.optJSONArray("type");
            // An absent or empty type array adds no suffix filter, so AlbumParam keeps its
            // defaults.
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0, n = jsonArray.length(); i < n; i++) {
                    String type = jsonArray.getString(i);
                    albumParam.addAllowedSuffix(type);
                }
            }

            // 调用相册
            Context context = processor.getContext();
            // AlbumActivity.start needs an Activity. Any other context gets failResponse, and the
            // album never opens.
            if (context instanceof Activity) {
                AlbumActivity.start((Activity) context, albumParam, new ArrayList<ImageInfo>());
            } else {
                respond(failResponse(null));
            }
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

    /**
     * Used when a result came back but held no usable file. It is marked success with every image
     * field empty, which sets it apart from the pending reply below.
     */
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

    /**
     * Same empty fields as sendEmptyImage, but marked pending. This signals that nothing was
     * picked at all.
     */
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both a cancelled pick and an empty list end up here and are reported as pending, not as
        // a failure.
        ArrayList<ImageInfo> images = AlbumActivity.getResultImages(requestCode, resultCode, data);
        if (Utility.isEmpty(images)) {
            sendNoImageSelected();
            return;
        }

        final ImageInfo imageInfo = images.get(0);
        if (imageInfo == null || imageInfo.getFile() == null) {
            sendEmptyImage();
            return;
        }

        final File file = imageInfo.getFile();
        if (file.exists() && file.canRead()) {
            // Reading and encoding the file is handed to postTask. The status starts as success
            // and is switched to failed if loading throws. The finally block makes sure exactly
            // one reply is sent either way.
            postTask(new Runnable() {
                @Override
                public void run() {
                    HybridImageData data = new HybridImageData();
                    data.markSuccess();

                    try {
                        data.key = imageKey;
                        data.imgName = file.getName();
                        data.imgType = imageInfo.getFileName();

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
        } else {
            sendEmptyImage();
        }
    }

}
