/*
 * Uploads a comment's local picture, animation and audio files to Qiniu storage and reports
 * progress, per-file success, completion and failure to a bound EditUploadPresentListener.
 * uploadMediaFile sums the sizes of files not yet on the server and announces a progress total. It
 * then builds one Observable per file through the picture, GIF or audio upload method, each
 * wrapping an asynchronous QiniuController upload. Observable.zip waits for every upload to emit
 * its URL before signalling completion, and the first failing upload ends the batch with an error.
 * The two controllers are set only between onCreate and onDestroy, so uploads must be started
 * inside that window.
 */
package com.cyvetec.comic.comment.present;

import android.os.Bundle;
import android.text.TextUtils;

import com.cyvetec.client.library.comment.R;
import com.cyvetec.comic.business.qinniu.QiniuController;
import com.cyvetec.community.consume.postdetail.model.PostContentType;
import com.cyvetec.community.rxjava.KKRxjavaScheduler;
import com.cyvetec.community.ugc.post.model.RichDataModel;
import com.cyvetec.library.base.utils.FileUtils;
import com.cyvetec.library.base.utils.RandomUtil;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.businessbase.mvp.BasePresent;
import com.cyvetec.library.businessbase.mvp.BindV;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.Utility;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommentFileUploadPresent extends BasePresent {
    private static final String TAG = CommentFileUploadPresent.class.getSimpleName();
    /**
     * 文件上传出错code
     */
    private static final int ERROR_CODE_UPLOAD_IMAGE_AUDIO = -21;
    /**
     * 上传文件的最后一个默认进度加权
     */
    public static final int ADD_POST_REQUEST_PROGRESS = 200;
    /**
     * 七牛上传控制器
     */
    private QiniuController imageQiniuController;
    /**
     * Used only for audio uploads, with the COMMENT_AUDIO type; like the image controller it is
     * non-null only between onCreate and onDestroy, and a null controller makes the matching
     * upload method return null instead of an Observable.
     */
    private QiniuController audioQiniuController;
    /**
     * 回调
     */
    @BindV
    EditUploadPresentListener mPresentListener;

    /**
     * Callbacks for one upload batch: onUploadStart gets the progress total, each file reports
     * progress and success, and the batch ends with either onUploadComplete or onUploadError.
     * Every call site in this class checks the listener for null first.
     */
    public interface EditUploadPresentListener {
        void onUploadStart(long totalSize);
        void onUploadSuccess(String filePath, String url, String fileKey);
        /**
         * All three upload methods pass 0 as allSize; percent is forwarded unchanged from the
         * Qiniu progress callback.
         */
        void onUploadProgress(PostContentType contentType, String filePath, double percent, long allSize);
        void onUploadComplete();
        void onUploadError(int errorCode, String errorInfo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pictures and animations share the COMMENT_IMAGE controller and audio uses COMMENT_AUDIO;
        // each upload method returns null while its controller is unset.
        imageQiniuController = new QiniuController(QiniuController.Type.COMMENT_IMAGE);
        audioQiniuController = new QiniuController(QiniuController.Type.COMMENT_AUDIO);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once the controllers are cleared, any later upload call returns null rather than
        // starting an upload; this method does not cancel uploads already handed to a controller.
        imageQiniuController = null;
        audioQiniuController = null;
    }

    /**
     * Raises an error only if the emitter is still subscribed and the message is non-empty;
     * otherwise the failure is dropped and the stream gets neither an item nor an error.
     */
    private void onRx2Error(ObservableEmitter<String> emitter, String uploadingError) {
        if (!emitter.isDisposed() && !TextUtils.isEmpty(uploadingError)) {
            emitter.onError(new Throwable(uploadingError));
        }
    }

    /**
     * Builds the storage key from a folder prefix chosen by content type, the nanosecond clock, an
     * underscore, a ten-digit random number and the extension returned by FileUtils.getFileExt.
     * For a picture this gives comment/image/, then the clock value, an underscore, ten random
     * digits and the extension. Types other than PIC, ANIMATION and AUDIO get no prefix. The clock
     * and random parts together make key collisions within a batch unlikely.
     */
    private String create7NiuKey(PostContentType type, File file) {
        StringBuilder builder = new StringBuilder();
        switch (type) {
            case PIC:
            case ANIMATION:
                builder.append("comment/image/");
                break;
            case AUDIO:
                builder.append("comment/voice/");
                break;
            default:
                break;
        }
        builder.append(System.nanoTime());
        builder.append('_');
        builder.append(RandomUtil.generateTenDigitNumber());
        builder.append(FileUtils.getFileExt(file.getName()));
        return builder.toString();
    }

    /**
     * Wraps one picture upload in a cold Observable: nothing happens until subscription, when it
     * checks that the file exists and then starts a Qiniu upload whose callbacks feed the emitter.
     * On success it notifies the listener and emits the file URL once, without completing. A
     * missing file or a failed upload produces an error carrying a localized message. Subscription
     * runs on the KKRxjavaScheduler scheduler.
     */
    private Observable<String> uploadImageToQiniu(final String filePath) {
        if (imageQiniuController == null) {
            return null;
        }

        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                File file = new File(filePath);
                // A missing file fails this stream at once, which makes the whole zip fail before
                // any network work for this file.
                if (!file.exists()) {
                    if (LogUtil.enabled) {
                        LogUtil.logObjects(TAG, "uploadImageToQiniu, not exits: ", filePath);
                    }
                    onRx2Error(emitter, ResourcesUtils.getFormattedString(
                            R.string.CommentFileUploadPresent_res_id_6_1641980541, new Object[0]));
                    return;
                }

                // The outcome arrives later through the listener callbacks below rather than as a
                // return value, so subscribe can finish before the upload does.
                imageQiniuController.uploadAsync(file, create7NiuKey(PostContentType.PIC, file),
                        new QiniuController.OnUploadListener() {

                            @Override
                            public void onSuccess(String fileKey, String fileUrl, String fileHash) {
                                if (LogUtil.enabled) {
                                    LogUtil.logObjects(TAG, "uploadImageToQiniu, uploadFile succeed: ", filePath);
                                }
                                if (mPresentListener != null) {
                                    mPresentListener.onUploadSuccess(fileKey, fileUrl, fileHash);
                                }

                                // Emits one item per file; zip needs one item from every upload
                                // before it can combine them, so a file that never reaches this
                                // line holds the whole batch open.
                                emitter.onNext(fileUrl);
                            }

                            @Override
                            public void onProgress(String fileKey, double percent) {
                                if (LogUtil.enabled) {
                                    LogUtil.logObjects(TAG, "uploadImageToQiniu onProgress: ", fileKey, ", ", percent);
                                }
                                if (mPresentListener != null) {
                                    mPresentListener.onUploadProgress(PostContentType.PIC, fileKey, percent, 0);
                                }
                            }

                            @Override
                            public void onError(String fileKey) {
                                if (LogUtil.enabled) {
                                    LogUtil.logObjects(TAG, "uploadImageToQiniu, uploadFile onFailure: ", filePath);
                                }
                                // An upload failure becomes a stream error, which zip forwards to
                                // the batch observer and from there to onUploadError.
                                onRx2Error(emitter,
                                        ResourcesUtils.getFormattedString(
                                                R.string.CommentFileUploadPresent_res_id_18_1641980541, new Object[0]));
                            }
                        });
            }
        }).subscribeOn(KKRxjavaScheduler.getScheduler());
    }

    /**
     * Same flow as the picture upload, but progress and the storage key are tagged ANIMATION and
     * the error messages differ; it shares the image controller and the KKRxjavaScheduler
     * scheduler.
     */
    private Observable<String> uploadGifToQiniu(final String filePath) {
        if (imageQiniuController == null) {
            return null;
        }
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                File file = new File(filePath);
                if (!file.exists()) {
                    if (LogUtil.enabled) {
                        LogUtil.logObjects(TAG, "uploadGifToQiniu, not exits: ", filePath);
                    }
                    onRx2Error(emitter, ResourcesUtils.getFormattedString(
                            R.string.CommentFileUploadPresent_res_id_15_1641980541, new Object[0]));
                    return;
                }

                imageQiniuController.uploadAsync(file, create7NiuKey(PostContentType.ANIMATION, file),
                        new QiniuController.OnUploadListener() {

                            @Override
                            public void onSuccess(String fileKey, String fileUrl, String fileHash) {
                                if (LogUtil.enabled) {
                                    LogUtil.logObjects(TAG, "uploadGifToQiniu, uploadFile succeed: ", filePath);
                                }
                                if (mPresentListener != null) {
                                    mPresentListener.onUploadSuccess(fileKey, fileUrl, fileHash);
                                }
                                emitter.onNext(fileUrl);
                            }

                            @Override
                            public void onProgress(String fileKey, double percent) {
                                if (LogUtil.enabled) {
                                    LogUtil.logObjects(TAG, "uploadGifToQiniu, uploadFile onProgress: ", fileKey, ", ", percent);
                                }
                                if (mPresentListener != null) {
                                    mPresentListener.onUploadProgress(PostContentType.ANIMATION, fileKey, percent, 0);
                                }
                            }

                            @Override
                            public void onError(String fileKey) {
                                if (LogUtil.enabled) {
                                    LogUtil.logObjects(TAG, "uploadGifToQiniu, onFailure: ", filePath);
                                }
                                onRx2Error(emitter, ResourcesUtils.getFormattedString(
                                        R.string.CommentFileUploadPresent_res_id_16_1641980541, new Object[0]));
                            }
                        });
            }
        }).subscribeOn(KKRxjavaScheduler.getScheduler());
    }

    /**
     * Same flow again for audio, using the audio controller and the voice key prefix; unlike the
     * other two it subscribes on Schedulers.io() and does not log progress.
     */
    private Observable<String> uploadAudioToQiniu(final String filePath) {
        if (audioQiniuController == null) {
            return null;
        }

        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                File file = new File(filePath);
                if (!file.exists()) {
                    if (LogUtil.enabled) {
                        LogUtil.logObjects(TAG, "uploadAudioToQiniu, not exits: ", filePath);
                    }
                    onRx2Error(emitter, ResourcesUtils.getFormattedString(
                            R.string.CommentFileUploadPresent_res_id_10_1641980541, new Object[0]));
                    return;
                }

                audioQiniuController.uploadAsync(file, create7NiuKey(PostContentType.AUDIO, file),
                        new QiniuController.OnUploadListener() {

                            @Override
                            public void onSuccess(String fileKey, String fileUrl, String fileHash) {
                                if (LogUtil.enabled) {
                                    LogUtil.logObjects(TAG, "uploadAudioToQiniu, uploadFile succeed: ", filePath);
                                }
                                if (mPresentListener != null) {
                                    mPresentListener.onUploadSuccess(fileKey, fileUrl, fileHash);
                                }
                                emitter.onNext(fileUrl);
                            }

                            @Override
                            public void onProgress(String fileKey, double percent) {
                                if (mPresentListener != null) {
                                    mPresentListener.onUploadProgress(PostContentType.AUDIO, fileKey, percent, 0);
                                }
                            }

                            @Override
                            public void onError(String fileKey) {
                                if (LogUtil.enabled) {
                                    LogUtil.logObjects(TAG, "uploadAudioToQiniu, uploadFile onFailure: ", filePath);
                                }
                                onRx2Error(emitter, ResourcesUtils.getFormattedString(
                                        R.string.CommentFileUploadPresent_res_id_21_1641980541, new Object[0]));
                            }
                        });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sums fileSize over entries not yet on the server whose type is picture, animation, video or
     * audio; text and other types add nothing, and a null list gives 0. Example: a new 300-byte
     * picture, a new 200-byte audio clip and a picture already on the server give 500.
     */
    private long getTotalFileSize(List<RichDataModel> richDataList) {
        if (richDataList == null) {
            return 0;
        }
        long totalSize = 0;
        for (RichDataModel richData : richDataList) {
            if (!richData.isExistInServer &&
                    (richData.type == PostContentType.PIC.type ||
                            richData.type == PostContentType.ANIMATION.type ||
                            richData.type == PostContentType.VIDEO.type ||
                            richData.type == PostContentType.AUDIO.type)) {

                totalSize += richData.fileSize;
            }
        }
        return totalSize;
    }

    /**
     * Entry point for a batch: it announces the progress total, starts one upload per new picture,
     * animation or audio entry, and reports completion or failure. An empty list gets
     * onUploadStart(0) then onUploadComplete with no network call.
     */
    public void uploadMediaFile(List<RichDataModel> richDataList) {
        if (Utility.isEmpty(richDataList)) {
            if (mPresentListener != null) {
                mPresentListener.onUploadStart(0);
                mPresentListener.onUploadComplete();
            }
            return;
        }
        long totalFileSize = getTotalFileSize(richDataList);
        if (mPresentListener != null) {
            // The total is the summed new bytes plus the fixed extra of 200, or 400 when no bytes
            // count. Example: files of 1000 and 500 bytes give 1700, and a list holding only text
            // entries gives 400.
            mPresentListener.onUploadStart(totalFileSize == 0 ? ADD_POST_REQUEST_PROGRESS * 2 : totalFileSize + ADD_POST_REQUEST_PROGRESS);
        }
        List<Observable<String>> tasks = new ArrayList<>();
        for (RichDataModel richData : richDataList) {
            // Entries flagged as already on the server get no upload task, and entries of any
            // other type, video included, are passed over without error.
            if (richData.isExistInServer) {
                continue;
            }
            if (richData.type == PostContentType.PIC.type) {
                tasks.add(uploadImageToQiniu(richData.filePath));
            } else if (richData.type == PostContentType.ANIMATION.type) {
                tasks.add(uploadGifToQiniu(richData.filePath));
            } else if (richData.type == PostContentType.AUDIO.type) {
                tasks.add(uploadAudioToQiniu(richData.filePath));
            }
        }

        // Reached when every entry is already on the server or has no upload path; onUploadStart
        // has still been called with the computed total.
        if (tasks.isEmpty()) {
            if (mPresentListener != null) {
                mPresentListener.onUploadComplete();
            }
            return;
        }

        // 合并所有上传任务，全部完成后回调
        Observable.zip(tasks, new Function<Object[], Object>() {

            // zip calls this once, with the URLs from all uploads in task order, after each source
            // has emitted its first item; the URLs are ignored and only the completion callback
            // runs.
            @Override
            public Object apply(Object[] t) throws Exception {
                return onAllUploadsDone(t);
            }

            public Boolean onAllUploadsDone(Object... results) {
                if (mPresentListener != null) {
                    mPresentListener.onUploadComplete();
                }
                return true;
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mvpView.bindUntilDestroy())
                .subscribe(new Observer<Object>() {

                    // Subscribing starts every upload Observable at once; results are observed on
                    // the Android main thread, and the stream first passes through the view's
                    // bindUntilDestroy transformer.
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (LogUtil.enabled) {
                            LogUtil.logTagged(TAG, "开始上传媒体文件");
                        }
                    }

                    // The single combined value from zip carries nothing used here, because
                    // completion was already reported inside the zip function.
                    @Override
                    public void onNext(Object value) {

                    }

                    @Override
                    public void onError(Throwable error) {
                        // Any upload failure arrives here once, as code -21 together with the
                        // Throwable's toString, which puts the class name before the localized
                        // message.
                        if (mPresentListener != null) {
                            mPresentListener.onUploadError(ERROR_CODE_UPLOAD_IMAGE_AUDIO, error.toString());
                        }
                    }

                    // Uploads emit one item and never complete, so completion is signalled from
                    // the zip function rather than here.
                    @Override
                    public void onComplete() {

                    }
                });
    }

}
