/*
 * Uploads files to Qiniu cloud storage and reports each result. Both upload paths first call
 * fetchToken, which asks the backend for a Qiniu key response and keeps it in tokenResponse. It
 * uses a media-token call when an upload key was given and asks by upload Type otherwise. Without
 * a token the upload ends at once. Otherwise the file is copied to a temp file and sent with the
 * lazily built UploadManager, blocking in upload and through callbacks in uploadAsync. Every
 * outcome goes to reportUploadResult, and cancel flags sit in a static map keyed by upload key,
 * shared by all instances.
 */
package com.cyvetec.comic.business.qinniu;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.cyvetec.comic.network.NetWorkEnvHelper;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.FileUtils;
import com.cyvetec.library.base.utils.LazyObject;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.fileuploader.net.FileUploadInterface;
import com.cyvetec.library.fileuploader.net.QiniuKeyResponse;
import com.cyvetec.library.fileuploader.track.FileUploadResultModel;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.net.model.NetExecuteResponse;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QiniuController {

    private static final String TAG = "QiniuController";

    /**
     * typeId is read only when building upload results; token requests pick their own numbers per
     * type.
     */
    public enum Type {
        FEED(3),
        LIVE(1),
        AVATAR(2),
        AUDIO(4),
        PRIVATE_IMAGE(8), // 私有云-图片
        VIDEO(5), // 视频
        COMMENT_IMAGE(6), // 评论图片
        COMMENT_AUDIO(7),  // 评论语音
        COMMON_FILE(9), // 通用文件
        UGC_COMIC(10);
        private int typeId;

        Type(int typeId) {
            this.typeId = typeId;
        }
    }

    private TokenResponse tokenResponse;

    /**
     * Defaults to FEED; a non-empty uploadKey takes precedence over the type when the token is
     * fetched.
     */
    private Type uploadType = Type.FEED;
    private String uploadKey;

    public QiniuController() {
    }

    public QiniuController(Type uploadType) {
        this.uploadType = uploadType;
        this.uploadKey = null;
    }

    /**
     * Keeps the FEED type, which then only sets the reported file type.
     */
    public QiniuController(String uploadKey) {
        this.uploadKey = uploadKey;
    }

    public boolean isTokenValid() {
        return tokenResponse != null && tokenResponse.hasToken();
    }

    /**
     * Returns the image base URL from the key response, not the upload token, and "" before any
     * response; it serves as the URL prefix for uploaded keys.
     */
    public String getToken() {
        return tokenResponse != null ? tokenResponse.getImageBase() : "";
    }

    /**
     * The same TokenResponse is reused across calls. A success replaces the key response and
     * clears the message, while a failure only sets the message and code, so a key response from
     * an earlier call stays in place.
     */
    public void fetchToken() {
        if (tokenResponse == null) {
            tokenResponse = new TokenResponse();
        }
        try {
            QiniuKeyResponse response = fetchQiniuKey(uploadType, uploadKey);
            if (response == null || TextUtils.isEmpty(response.getToken())) {
                tokenResponse.errorMessage = "Failed to get token";
            } else {
                tokenResponse.qiniuKeyResponse = response;
                tokenResponse.errorMessage = "";
            }
        } catch (Exception e) {
            tokenResponse.errorMessage = e.getMessage();
            if (e instanceof NetException) {
                NetException se = (NetException) e;
                // The extra code is used unless it is -1 or 0. For example, code 500 with extra
                // code 0 records 500, and with extra code 12 records 12.
                if (se.getExtraCode() == -1 || se.getExtraCode() == 0) {
                    tokenResponse.errorCode = se.getCode();
                } else {
                    tokenResponse.errorCode = se.getExtraCode();
                }
            }
        }
    }

    public QiniuKeyResponse fetchQiniuKey(Type type, String key) throws Exception {
        NetExecuteResponse<QiniuKeyResponse> response;
        // A non-empty key is sent to fetchMediaToken with media type -1; otherwise the token is
        // requested by type.
        if (!TextUtils.isEmpty(key)) {
            response = fetchMediaToken(-1, key);
        } else {
            response = fetchKeyByType(type);
        }

        if (response == null) {
            return null;
        }
        // A response carrying an error is rethrown so fetchToken can record its message and codes.
        // A null response returns null, which fetchToken treats as a missing token.
        if (response.getError() != null) {
            throw response.getError();
        }
        return response.getData();
    }

    public NetExecuteResponse<QiniuKeyResponse> fetchKeyByType(Type type) throws Exception {
        NetExecuteResponse<QiniuKeyResponse> response = null;
        // UGC_COMIC has no case, so it yields null and the token fetch records "Failed to get
        // token".
        switch (type) {
            case FEED:
                response = fetchPrivateToken(type, 3);
                break;
            case AVATAR:
                response = FileUploadInterface.Companion.getPrimaryApi().getAvatarQiniuKey().execute();
                break;
            case LIVE:
                response = FileUploadInterface.Companion.getPrimaryApi().getLiveQiniuKey().execute();
                break;
            case AUDIO:
                response = fetchPrivateToken(type, 1);
                break;
            case PRIVATE_IMAGE:
                response = fetchPrivateToken(type, 2);
                break;
            case VIDEO:
                response = fetchPrivateToken(type, 4);
                break;
            case COMMENT_AUDIO:
            case COMMENT_IMAGE:
                // Comment images ask with 2, comment audio with 4.
                response = FileUploadInterface.Companion.getPrimaryApi().getCommentQiniuKey(type.equals(Type.COMMENT_IMAGE) ? 2 : 4).execute();
                break;
            case COMMON_FILE:
                response = FileUploadInterface.Companion.getPrimaryApi().getQiniuTokenForCrashFileUpload().execute();
                break;
        }
        return response;
    }

    public NetExecuteResponse fetchPrivateToken(Type type, int mediaType) {
        NetExecuteResponse response = null;
        // The number sent is chosen by type: FEED 3, AUDIO 1, PRIVATE_IMAGE 2, VIDEO 4; any other
        // type returns null.
        switch (type) {
            case FEED:
                response = FileUploadInterface.Companion.getSecondaryApi().getPrivateQiniuToken(3).execute();
                break;
            case AUDIO:
                response = FileUploadInterface.Companion.getSecondaryApi().getPrivateQiniuToken(1).execute();
                break;
            case PRIVATE_IMAGE:
                response = FileUploadInterface.Companion.getSecondaryApi().getPrivateQiniuToken(2).execute();
                break;
            case VIDEO:
                response = FileUploadInterface.Companion.getSecondaryApi().getPrivateQiniuToken(4).execute();
                break;
        }
        return response;
    }

    /**
     * Blocking upload. The returned status code is -5 when no token is obtained, the Qiniu status
     * when a response arrives and 10000 when none does; the URL is set only on success.
     */
    public UploadResponse upload(File file, String key) {
        LogUtil.logTagged(TAG, "开始上传文件, name: " + file.getName() + ", size: " + file.length() + ",key=" + key);
        final UploadResponse uploadResponse = new UploadResponse();

        long startTime = SystemClock.uptimeMillis();
        fetchToken();
        if (!isTokenValid()) {
            LogUtil.logTagged(TAG, "Qiniu token get failure！");
            uploadResponse.setStatusCode(-5);
            // The token failure is reported with status 2 and the code and message that fetchToken
            // recorded.
            reportUploadResult(file, 2, tokenResponse.errorCode, tokenResponse.errorMessage, SystemClock.uptimeMillis() - startTime);
            return uploadResponse;
        }

        // If the copy fails, the original file is sent instead, and only a copy is deleted
        // afterwards.
        File toUploadFile = copyToTempFile(file);
        if (toUploadFile == null) {
            toUploadFile = file;
        }

        // syncPut blocks the calling thread until Qiniu answers; no upload options are passed.
        ResponseInfo responseInfo = uploadManager.get().syncPut(toUploadFile, key, tokenResponse.getToken(), null);

        if (toUploadFile != file) {
            FileUtils.deleteFile(toUploadFile.getAbsolutePath());
        }

        if (responseInfo != null) {
            uploadResponse.setStatusCode(responseInfo.statusCode);
            if (responseInfo.response != null && responseInfo.isOK()) {
                // The URL joins the image base and the returned key with a slash; for example,
                // base B and key k give "B/k".
                uploadResponse.setUrl(getToken() + "/" + responseInfo.response.optString("key"));
                reportUploadResult(file, 1, -1, "", SystemClock.uptimeMillis() - startTime);
            } else {
                reportUploadResult(file, responseInfo.statusCode, -1, responseInfo.error, SystemClock.uptimeMillis() - startTime);
            }
        } else {
            reportUploadResult(file, 10000, -1, "Unknown error", SystemClock.uptimeMillis() - startTime);
            uploadResponse.setStatusCode(10000);
        }

        return uploadResponse;
    }

    public NetExecuteResponse fetchMediaToken(int mediaType, String key) {
        // Always uses the fallback API, whatever the upload type.
        return FileUploadInterface.Companion.getFallbackApi().getMediaToken(mediaType, key).execute();
    }

    /**
     * Asynchronous upload. Errors reach the listener as onError with a code string: "-1006" for no
     * token, "-1007" for no response info, "-1008" for an empty key, and otherwise the Qiniu
     * status code.
     */
    public void uploadAsync(final File file, final String key, final OnUploadListener callback) {
        final long startTime = SystemClock.uptimeMillis();
        fetchToken();
        if (!isTokenValid()) {
            if (callback != null) {
                callback.onError(String.valueOf(-1006));
            }
            LogUtil.logTagged(TAG, "Qiniu token get failure！");
            reportUploadResult(file, 2, tokenResponse.errorCode, tokenResponse.errorMessage, SystemClock.uptimeMillis() - startTime);
            return;
        }


        // A copy is made as in upload, but put below is handed the original file; the copy only
        // decides what is deleted when the upload completes.
        final File tempFile = copyToTempFile(file);
        final File finalFile = tempFile != null ? tempFile : file;

        if (LogUtil.enabled) {
            LogUtil.logTagged(TAG, "开始上传文件, name: " + file.getName() + ", size: " + file.length() + ",key=" + key);
            LogUtil.logObjectsIfEnabled(TAG + "Thread", Thread.currentThread().getId());
        }
        // The key's flag starts false; isCancelled below reads it while the upload runs.
        cancelFlags.put(key, false);
        uploadManager.get().put(file, key, tokenResponse.getToken(),
                new UpCompletionHandler() {

                    @Override
                    public void complete(final String key, final ResponseInfo responseInfo,
                                         final JSONObject response) {
                        // True only when the copy succeeded, since otherwise finalFile is the
                        // original; the original is never deleted here.
                        if (tempFile == finalFile) {
                            FileUtils.deleteFile(tempFile.getAbsolutePath());
                        }
                        if (LogUtil.enabled) {
                            if (responseInfo != null && tokenResponse != null) {
                                // The token is logged only as a placeholder.
                                Log.d(TAG, "QiniuToken: " + (tokenResponse.hasToken() ? "<hidden>" : ""));
                                Log.d(TAG, "key: " + key);
                                Log.d(TAG, "info: " + responseInfo.toString());
                                Log.d(TAG, "res: " + (response == null ? "null" : response.toString()));
                                Log.d(TAG, "image_base: " + getToken());
                            }
                        }
                        if (responseInfo == null) {
                            if (callback != null) {
                                LogUtil.logTagged(TAG, "www The ResponseInfo is null！");
                                callback.onError(String.valueOf(-1007));
                            }
                            reportUploadResult(file, 2, -1, "Failed to get response", SystemClock.uptimeMillis() - startTime);
                            LogUtil.logTagged(TAG, "The ResponseInfo is null！");
                        } else if (!responseInfo.isOK()) {
                            LogUtils.debugFormat(TAG, "Qiniu upload failed, errorCode: %s, errorMsg: %s", responseInfo.statusCode, responseInfo.error);
                            reportUploadResult(file, responseInfo.statusCode, -1, responseInfo.error, SystemClock.uptimeMillis() - startTime);
                            if (callback != null) {
                                callback.onError(String.valueOf(responseInfo.statusCode));
                            }
                        } else {
                            // Success still needs a key in the response body; without one the
                            // upload is reported with status 7.
                            final String image_key = response.optString("key");
                            if (TextUtils.isEmpty(image_key)) {
                                if (callback != null) {
                                    callback.onError(String.valueOf(-1008));
                                }
                                reportUploadResult(file, 7, -1, "No key", SystemClock.uptimeMillis() - startTime);
                                LogUtil.logTagged(TAG, "Qinniu key is empty!");
                            } else {
                                if (callback != null) {
                                    String absolutePath = file.getAbsolutePath();
                                    // The key and the image base arrive as separate arguments, not
                                    // as a full URL.
                                    callback.onSuccess(absolutePath, image_key, getToken());
                                    LogUtil.logTagged(TAG, "Upload success, name: " + file.getName());
                                }
                                reportUploadResult(file, 1, -1, "", SystemClock.uptimeMillis() - startTime);
                            }
                        }
                    }
                }, new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        if (callback != null) {
                            String absolutePath = file.getAbsolutePath();
                            callback.onProgress(absolutePath, percent);
                        }

                    }
                }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        // A key with no flag counts as not cancelled.
                        Boolean isCancel = cancelFlags.get(key);
                        LogUtil.logTagged(TAG, "UpCancellationSignal isCancel = " + isCancel);
                        if (isCancel == null) {
                            isCancel = false;
                        }
                        return isCancel;
                    }
                }));
    }

    /**
     * Status 1 becomes a success with one file of the given size, -2 becomes result 3, and
     * anything else becomes failure 2. The raw status is kept as the sub error code; for example,
     * HTTP 403 gives result 2 and sub error code 403.
     */
    private FileUploadResultModel buildUploadResult(long fileSize, int status, int errorCode, String errorMessage, long durationMs) {
        FileUploadResultModel resultModel = new FileUploadResultModel();

        switch (status) {
            case 1:
                resultModel.uploadResult = 1;
                resultModel.realCount = 1;
                resultModel.realSize = fileSize;
                break;
            case -2:
                resultModel.uploadResult = 3;
                break;
            default:
                resultModel.uploadResult = 2;
                break;
        }

        resultModel.subErrorCode = status;
        resultModel.errorCode = errorCode;
        resultModel.errorMsg = errorMessage;
        resultModel.fileSize = fileSize;
        resultModel.fileType = uploadType.typeId;
        resultModel.timeCost = durationMs;
        resultModel.uploadPlatform = 1;
        resultModel.timeCost = durationMs;

        return resultModel;
    }

    private void reportUploadResult(File file, int status, int errorCode, String errorMessage, long durationMs) {
        // The size is read from the passed file when reporting, so it is the original file's size,
        // not the temp copy's.
        final FileUploadResultModel resultModel = buildUploadResult(file.length(), status, errorCode, errorMessage, durationMs);
        resultModel.fileContent = 1;
        resultModel.reportUploadResult();
    }

    /**
     * Holds the last key response and the error from the last fetch; errorCode -1 means no code
     * was recorded.
     */
    public static class TokenResponse {

        private QiniuKeyResponse qiniuKeyResponse;

        private String errorMessage;
        private int errorCode;

        public TokenResponse() {
            errorMessage = "";
            errorCode = -1;
        }

        public boolean hasToken() {
            return !TextUtils.isEmpty(getToken());
        }

        /**
         * Both getters return "" instead of null, so callers can check with isEmpty.
         */
        public String getToken() {
            return qiniuKeyResponse != null && !TextUtils.isEmpty(qiniuKeyResponse.getToken()) ? qiniuKeyResponse.getToken() : "";
        }

        public String getImageBase() {
            return qiniuKeyResponse != null && !TextUtils.isEmpty(qiniuKeyResponse.getImageBase()) ? qiniuKeyResponse.getImageBase() : "";
        }
    }

    public static class UploadResponse {
        private String url;
        private int statusCode;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setStatusCode(int errorCode) {
            this.statusCode = errorCode;
        }
    }

    /**
     * onError receives a numeric code as a string, and onSuccess receives the uploaded key as url
     * with the image base apart.
     */
    public interface OnUploadListener {
        void onProgress(String filePath, double percent);

        void onSuccess(String filePath, String url, String imageBase);

        void onError(String errorMessage);
    }

    //七牛上传管理对象
    private LazyObject<UploadManager> uploadManager = new LazyObject<UploadManager>() {
        @Override
        protected UploadManager onInit() {
            return createUploadManager();
        }

        // Built once, on the first get. It uses HTTPS unless the mock host's scheme says
        // otherwise, and in the mock environment uploads go to a fixed zone on that host and port.
        protected UploadManager createUploadManager() {
            Configuration.Builder builder = new Configuration.Builder().useHttps(true);
            // In the mock environment its host (the local backend) takes the uploads as Qiniu's upload host
            Uri mockHost = Uri.parse(NetWorkEnvHelper.INSTANCE.getMockHost());
            if (NetWorkEnvHelper.INSTANCE.isMockEnv() && mockHost.getHost() != null) {
                builder.useHttps("https".equals(mockHost.getScheme())).zone(new FixedZone(new String[]{mockHost.getHost() + ":" + mockHost.getPort()}));
            }
            Configuration config = builder.build();
            return new UploadManager(config);
        }
    };

    /**
     * Static, so all controllers share one flag per key.
     */
    private static final Map<String, Boolean> cancelFlags = new HashMap<>();

    private File copyToTempFile(File original) {
        // The copy is named by the current nanoTime under the app files dir. A failed copy returns
        // null, and callers then fall back to the original.
        File tempDir = new File(Global.getContext().getFilesDir(), "qiniu_upload_temp");
        String name = "" + System.nanoTime();
        File tempFile = new File(tempDir, name);
        boolean isOK = FileUtils.copyFile(original.getAbsolutePath(), tempFile.getAbsolutePath());
        if (!isOK) {
            return null;
        }
        return tempFile;
    }

}
