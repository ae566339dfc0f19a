/*
 * Defines the contract for uploading the media of a comment. Callers set the storage types, then
 * call upload with the models and a listener. The listener receives start, progress, per-file
 * success, error and completion callbacks.
 */
package com.cyvetec.comic.business.emitter;

import com.cyvetec.comic.business.qinniu.QiniuController;
import com.cyvetec.community.consume.postdetail.model.PostContentType;
import com.cyvetec.community.ugc.post.model.RichDataModel;

import java.util.List;

/**
 * "发表评论"传递多媒体时，对媒体文件上传
 */
public interface RichDataUploader {

    void upload(List<RichDataModel> models, RichDataUploadListener listener);

    void setAudioType(QiniuController.Type audioType);

    void setImageType(QiniuController.Type imageType);

    interface RichDataUploadListener {
        /**
         * totalSize is the summed fileSize of the valid models, or 0 when there are none.
         */
        void onUploadStart(long totalSize);

        void onUploadProgress(PostContentType contentType, String path, double percent, long totalSize);

        void onUploadSuccess(String path, String filePath, String response);

        void onUploadError();

        void onUploadComplete();
    }
}
