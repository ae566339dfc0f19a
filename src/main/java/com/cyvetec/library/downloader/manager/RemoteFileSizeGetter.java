/*
 * Finds a remote file's size with a HEAD request through the network client in
 * KKDownloaderFacade.downloadInitParam, either blocking or through a callback. It also formats
 * byte counts as GB or MB strings with one decimal place. The blocking path returns -1 for an
 * empty URL or an IOException. The async path reports both of those cases through
 * IFileSizeCallback.onFileSizeGetError. The facade's init params must be set before either lookup
 * runs.
 */
package com.cyvetec.library.downloader.manager;

import android.text.TextUtils;

import com.cyvetec.library.downloader.facade.KKDownloaderFacade;
import com.cyvetec.library.downloader.util.DownloadLogger;
import com.cyvetec.library.net.callback.Callback;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.net.request.NetRequestBuilder;
import com.cyvetec.library.net.response.NetResponse;

import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 远程文件大小获取管理类
 *
 */
public class RemoteFileSizeGetter {
    private static final String TAG = "RemoteFileSizeGetter";
    /**
     * Created eagerly when the class loads, and the private constructor blocks other instances.
     */
    public static RemoteFileSizeGetter instance = new RemoteFileSizeGetter();
    //错误size
    private static final int ERROR_SIZE = -1;
    //单位KB
    private static final int UNIT_KB = 1024;
    //单位MB
    private static final int UNIT_MB = 1024 * 1024;
    //单位GB
    public static final int UNIT_GB = 1024 * 1024 * 1024;

    private RemoteFileSizeGetter() {
    }

    /**
     * 同步方式获取下载文件的大小
     *
     * @param url 下载url
     * @return 下载文件大小，获取失败返回-1
     */
    public long getFileSizeSync(String url) {
        // A null or empty URL returns -1 without any network call.
        if (TextUtils.isEmpty(url)) return ERROR_SIZE;
        DownloadLogger.i(TAG, "尝试同步获取下载文件大小: " + url);
        NetResponse urlResponse = null;
        try {
            // A HEAD request fetches headers only, so the size comes from the response's content
            // length and no body is transferred.
            urlResponse = KKDownloaderFacade.downloadInitParam.getNetWorkClient()
                    .newCall(NetRequestBuilder.newInstance().setUrl(url).build())
                    .setHeadRequest(true)
                    .executeSync();
            return urlResponse.getContentLength();
        } catch (IOException e) {
            e.printStackTrace();
            DownloadLogger.e(TAG, "尝试获取下载文件: " + url + ",大小异常：" + e.getMessage());
            return ERROR_SIZE;
        } finally {
            // Runs on success and on failure. The response is still null if executeSync threw,
            // which is why it is checked first.
            if (urlResponse != null) {
                urlResponse.close();
            }
        }
    }

    /**
     * 异步方式获取下载文件大小
     *
     * @param url 文件url
     * @param fileSizeCallback 回调
     */
    public void getFileSizeAsync(String url, final IFileSizeCallback fileSizeCallback) {
        // With no callback there is nowhere to send the result, so no request is made.
        if (fileSizeCallback == null) return;
        if (TextUtils.isEmpty(url)) {
            fileSizeCallback.onFileSizeGetError(NetException.createFromException(new IllegalArgumentException("url为空")));
            return;
        }
        DownloadLogger.i(TAG, "尝试异步获取下载文件大小: " + url);
        KKDownloaderFacade.downloadInitParam.getNetWorkClient()
                .newCall(NetRequestBuilder.newInstance().setUrl(url).build())
                .setHeadRequest(true)
                .enqueue(new Callback<NetResponse>() {
                    @Override
                    public void onSuccessful(NetResponse urlResponse) {
                        long fileSize = urlResponse.getContentLength();
                        // The length is read before the response is closed, and the caller is told
                        // only after the close.
                        urlResponse.close();
                        fileSizeCallback.onFileSizeGetSucceed(fileSize);
                    }

                    @Override
                    public void onFailure(NetException netException) {
                        fileSizeCallback.onFileSizeGetError(netException);
                    }
                });
    }

    /**
     * 文件大小获取回调
     *
     */
    public interface IFileSizeCallback {
        /**
         * 大小获取成功
         *
         * @param size 文件大小
         */
        void onFileSizeGetSucceed(long size);

        /**
         * 获取文件大小失败
         *
         * @param urlException 异常
         */
        void onFileSizeGetError(NetException urlException);
    }

    /**
     * 用GB为单位的计算
     */
    public static String byteToGBString(long fileSize) {
        DecimalFormat df = new DecimalFormat("0.0");
        // The cast to float keeps the fraction: 1610612736 / 1073741824 = 1.5, formatted as "1.5".
        // Integer division would give 1.
        return df.format((float) fileSize / UNIT_GB);
    }

    /**
     * 用MB为单位的计算
     */
    public static String byteToMBString(long fileSize) {
        DecimalFormat df = new DecimalFormat("0.0");
        // For example, 5767168 / 1048576 = 5.5, formatted as "5.5".
        return df.format((float) fileSize / UNIT_MB);
    }

}
