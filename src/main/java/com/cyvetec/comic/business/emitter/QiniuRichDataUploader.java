/*
 * Uploads the media files attached to a comment to Qiniu storage and reports the upload's start,
 * per-file success, error and completion to a listener. upload drops null or invalid models, sums
 * their sizes and builds one Observable per file through uploadFile. uploadFile picks a
 * QiniuController using the type fields. The per-file observables are then zipped, so completion
 * fires only after every file has emitted its key. setImageType and setAudioType must be called
 * before upload whenever pictures, animations or audio are present; video uses a default type.
 */
package com.cyvetec.comic.business.emitter;

import android.text.TextUtils;

import com.cyvetec.comic.business.qinniu.QiniuController;
import com.cyvetec.community.consume.postdetail.model.PostContentType;
import com.cyvetec.community.ugc.post.model.RichDataModel;
import com.cyvetec.library.base.abs.AbsObserver;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.base.utils.FileUtils;
import com.cyvetec.library.base.utils.RandomUtil;
import com.cyvetec.library.businessbase.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * 七牛富数据上传器
 */

public class QiniuRichDataUploader implements RichDataUploader {

    /**
     * Both stay null until their setters run, and createController rejects a null one.
     */
    private QiniuController.Type imageType;
    private QiniuController.Type audioType;
    /**
     * Video has a fixed default, so video uploads need no setter call.
     */
    private QiniuController.Type videoType = QiniuController.Type.VIDEO;

    @Override
    public void upload(List<RichDataModel> models, RichDataUploadListener listener) {
        // Filtering works on a copy, so the caller's list is left unchanged by the removal below.
        List<RichDataModel> validModels = CollectionUtils.copyToArrayList(models);
        CollectionUtils.removeIf(validModels, new Function1<RichDataModel, Boolean>() {
            @Override
            public Boolean invoke(RichDataModel model) {
                return model == null || !model.isValid();
            }
        });

        // With nothing valid, the listener still gets onUploadStart(0) followed at once by
        // onUploadComplete, and no upload starts.
        if (CollectionUtils.isEmpty(validModels)) {
            if (listener != null) {
                listener.onUploadStart(0);
                listener.onUploadComplete();
            }
            return;
        }

        // The size is summed before any upload starts, so onUploadStart can report the whole byte
        // count up front.
        long totalSize = computeTotalSize(validModels);

        if (listener != null) {
            listener.onUploadStart(totalSize);
        }

        List<Observable<String>> uploadObsList = new ArrayList<>();

        // createController runs here, before anything subscribes. A missing image or audio type
        // therefore throws IllegalArgumentException straight out of upload, after onUploadStart
        // has already been sent.
        for (RichDataModel model : validModels) {
            PostContentType type = PostContentType.getType(model.type);
            Observable<String> uploadObo = uploadFile(model.filePath, type, listener);
            uploadObsList.add(uploadObo);
        }

        // zip waits for one key from every upload. If any upload errors, the combined stream
        // errors and the remaining uploads are disposed. This function runs on whichever thread
        // delivered the last key, because observeOn comes after it.
        Observable.zip(uploadObsList, new Function<Object, Object>() {
            @Override
            public Object apply(Object o) throws Exception {
                return onAllUploaded((Object[]) o);
            }

            public Boolean onAllUploaded(Object[] results) {
                if (listener != null) listener.onUploadComplete();
                return true;
            }
        })
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new AbsObserver() {
              @Override
              public void onError(Throwable e) {
                  if (listener != null) listener.onUploadError();
              }
          });
    }

    @Override
    public void setAudioType(QiniuController.Type audioType) {
        this.audioType = audioType;
    }

    @Override
    public void setImageType(QiniuController.Type imageType) {
        this.imageType = imageType;
    }

    /**
     * Two pictures of 100 and 250 bytes give 350. Any type other than the four media types throws
     * RuntimeException and aborts the whole upload call.
     */
    private long computeTotalSize(List<RichDataModel> validModels) {
        long totalSize = 0;

        for (RichDataModel model: validModels) {
            PostContentType type = PostContentType.getType(model.type);
            switch (type) {
                case PIC: // fall through
                case ANIMATION: // fall through
                case AUDIO: // fall through
                case VIDEO:
                    totalSize += model.fileSize;
                    break;
                default:
                    throw new RuntimeException("invalid media type: " + model.type);
            }
        }

        return totalSize;
    }

    /**
     * Pictures and animations share imageType.
     */
    private QiniuController createController(PostContentType type) {
        switch (type) {
            case PIC: // fall through
            case ANIMATION:
                checkTypeSet(imageType, "Image type not set!");
                return new QiniuController(imageType);
            case AUDIO:
                checkTypeSet(audioType, "Audio type not set!");
                return new QiniuController(audioType);
            case VIDEO:
                checkTypeSet(videoType, "Video type not set!");
                return new QiniuController(videoType);
            default:
                throw new RuntimeException("invalid media type: " + type);
        }
    }

    private void checkTypeSet(QiniuController.Type type, String msg) {
        if (type == null) {
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * The key is a type folder, then nanoTime, an underscore, a ten-digit random number and the
     * file extension, so files uploaded in the same call get distinct keys. An unknown type gets
     * no folder prefix.
     */
    private String buildObjectKey(PostContentType type, File file) { // 构建上传七牛的key
        StringBuilder builder = new StringBuilder();
        switch (type) {
            case PIC:
            case ANIMATION:
                builder.append("comment/image/");
                break;
            case AUDIO:
                builder.append("comment/voice/");
                break;
            case VIDEO:
                builder.append("comment/video/");
                break;
            default:
                break;
        }

        builder.append(System.nanoTime())
          .append('_')
          .append(RandomUtil.generateTenDigitNumber())
          .append(FileUtils.getFileExt(file.getName()));

        return builder.toString();
    }

    /**
     * 错误未触发rx error时，调用该方法，主动触发rx error
     */
    private void emitError(ObservableEmitter<String> emitter, String errorMsg) {
        // Nothing is signalled when the message is empty or the subscriber is gone. tryOnError
        // does not hand the error to RxJava's global handler if the emitter has already
        // terminated.
        if (!emitter.isDisposed() && !TextUtils.isEmpty(errorMsg)) {
            emitter.tryOnError(new Throwable(errorMsg));
        }
    }

    private Observable<String> uploadFile(final String path,
                                          final PostContentType type,
                                          final RichDataUploadListener listener) {
        // Each file gets its own controller, built when the Observable is assembled.
        final QiniuController controller = createController(type);
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) {
                final File file = new File(path);
                // A missing file fails the upload immediately, without contacting the server.
                if (!file.exists()) {
                    LogUtil.d("QiniuRichDataUploader", "upload failed, file not exits: " + path);
                    emitError(emitter, "上传失败,路径错误: " + path);
                    return;
                }
                controller.uploadAsync(file, buildObjectKey(type, file), new QiniuController.OnUploadListener() {
                    @Override
                    public void onSuccess(String jsonObject, String key, String response) {
                        LogUtil.info("QiniuRichDataUploader", "upload success: type: " + type + ", path: " + path);
                        if (listener != null)
                            listener.onUploadSuccess(jsonObject, key, response);
                        // The emitted key is the item zip collects. No onComplete is needed,
                        // because zip takes only one item per source.
                        emitter.onNext(key);
                    }

                    @Override
                    public void onProgress(String path, double percent) {
                        LogUtil.logVerboseTagged("QiniuRichDataUploader", "upload progress: type: " + type + ", path: " + path
                          + ", percent: " + percent);
                        if (listener != null) {
                            listener.onUploadProgress(PostContentType.PIC, path, percent, 0);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        LogUtil.d("QiniuRichDataUploader", "startUpload, uploadFile onFailure: " + path);
                        emitError(emitter, "上传失败: " + type);
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }
}
