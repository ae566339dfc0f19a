/*
 * Downloads hybrid web resources through one shared network client whose interceptor replaces the
 * User-Agent header with the resource path from IHybridResourceService. download enqueues a
 * GET-style request and forwards the result or failure to an OkCallback. downloadToFile builds on
 * download: it returns an existing target file at once, or else streams the response body into
 * destFileDir/fileName while reporting progress. On a write error it deletes the partial file and
 * reports failure. The client is created once in the static initializer, before either method can
 * run.
 */
package com.cyvetec.library.webview.util;

import android.text.TextUtils;

import com.cyvetec.library.base.KKServiceLoader;
import com.cyvetec.library.base.utils.IOUtils;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.net.callback.Callback;
import com.cyvetec.library.net.client.INetWorkClient;
import com.cyvetec.library.net.client.NetWorkClientBuilder;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.net.interceptor.IChain;
import com.cyvetec.library.net.interceptor.INetInterceptor;
import com.cyvetec.library.net.request.NetRequest;
import com.cyvetec.library.net.request.NetRequestBuilder;
import com.cyvetec.library.net.response.NetResponse;
import com.cyvetec.library.webview.biz.processor.localsource.IHybridResourceService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 混合文件下载工具类.
 */
public class HybridResourceDownloadUtils {

    /**
     * Single client shared by every download from this class, built once in the static block
     * below.
     */
    private static final INetWorkClient client;

    static {
        // A connect timeout of 15000 ms and a read timeout of 20000 ms apply to all requests made
        // through the shared client.
        NetWorkClientBuilder builder = new NetWorkClientBuilder()
                .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                .readTimeout(20000L, TimeUnit.MILLISECONDS);
        builder.addInterceptor(new INetInterceptor() {
            @Override
            public NetResponse intercept(IChain chain) throws IOException {
                // Copies the outgoing request so its headers can be changed before it continues
                // down the chain.
                NetRequestBuilder requestBuilder = chain.getRequest().newBuilder();
                // The resource path is looked up from the service by class and name each time the
                // interceptor runs, so a changed value is picked up by later requests.
                String resourcePath = KKServiceLoader.INSTANCE.getServiceByClass(IHybridResourceService.class
                        , "ihybrid_resource_name_service").getResourcePath();
                // An empty or null path leaves the request's existing User-Agent untouched.
                if (!TextUtils.isEmpty(resourcePath)) {
                    requestBuilder.setHeader("User-Agent", resourcePath);
                }
                return chain.proceed(requestBuilder.build());
            }
        });
        client = builder.build();
    }

    /**
     * 下载数据
     *
     * @param url      url
     * @param callback 数据回调
     */
    public static void download(String url, final OkCallback callback) {
        // Wraps both building and enqueueing, so a malformed URL or a failure thrown while
        // enqueueing reaches callback.onFailure instead of propagating to the caller.
        try {
            NetRequest request = NetRequestBuilder.newInstance().setUrl(url).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onSuccessful(Object response) {
                    // The network callback delivers an untyped object, which is cast to
                    // NetResponse before being handed on.
                    handleResponse((NetResponse) response);
                }

                public void handleResponse(NetResponse response) {
                    if (callback != null) {
                        try {
                            callback.onResponse(response);
                        } catch (IOException e) {
                            // An IOException thrown by the caller's onResponse is printed and
                            // dropped, so onFailure is not called for it.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(NetException exception) {
                    if (callback != null) {
                        callback.onFailure(exception);
                    }
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                // Converts the caught exception into a NetException, so callers see one failure
                // type whether the error came from the network or from setting up the request.
                callback.onFailure(NetException.createFromException(e));
            }
        }
    }

    /**
     * 下载文件
     *
     * @param fileName       文件名称
     * @param url            请求地址
     * @param destFileDir    下载到的文件文件夹
     * @param fileCallBack   下载回调
     */
    public static void downloadToFile(final String fileName, String url, final String destFileDir, final FileCallback fileCallBack) {
        // The same path, destFileDir/fileName, is checked for an existing copy and then written
        // to.
        final File file = new File(destFileDir, fileName);
        // An existing file counts as complete and skips the network only when a callback is
        // present. With a null callback the download runs again and overwrites it. For example,
        // fileName a.js in /cache finds /cache/a.js and reports success with null headers.
        if (file.exists() && fileCallBack != null) {
            LogUtils.debug("OkHttpUtils", "alreay exist just return " + file);
            fileCallBack.onSuccess(new File(destFileDir, fileName), null);
            return;
        }

        download(url, new OkCallback() {
            @Override
            public void onFailure(NetException exception) {
                if (fileCallBack != null) {
                    fileCallBack.onFailure(exception);
                }
            }

            @Override
            public void onResponse(NetResponse response) throws IOException {
                InputStream is = null;
                // The body is copied in 2048-byte chunks.
                byte[] buf = new byte[2048];
                int len;
                FileOutputStream fos = null;
                File dir = new File(destFileDir);
                // Creates the folder first, because opening a FileOutputStream inside a missing
                // directory fails. The result of mkdirs is not checked, so a failure surfaces when
                // the stream opens.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                try {
                    is = response.getBodyStream();
                    long total = response.getContentLength();
                    long sum = 0;
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Gives the percentage of bytes received over the reported content length;
                        // for example, 1024 of 4096 bytes gives 25. The 1.0f makes the division
                        // floating-point, since long division would truncate every partial value
                        // to 0.
                        int progress = (int) (sum * 1.0f / total * 100);
                        if (fileCallBack != null) {
                            // Progress is reported after every chunk, so listeners may receive the
                            // same percentage many times.
                            fileCallBack.onProgress(progress);
                        }
                    }
                    fos.flush();
                    if (fileCallBack != null) {
                        // Success is reported only after the whole stream is written and flushed,
                        // and it carries the response headers.
                        fileCallBack.onSuccess(file, response.getHeaders());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Closes the stream before deleting so the partial file can be removed.
                    // Deleting it stops the existence check above from treating a broken download
                    // as complete next time.
                    IOUtils.closeQuietly(fos);
                    file.delete();
                    if (fileCallBack != null) {
                        fileCallBack.onFailure(NetException.createFromException(e));
                    }
                } finally {
                    // Runs on both paths. Closing fos again after the catch block has closed it
                    // has no further effect on a FileOutputStream.
                    IOUtils.closeQuietly(is);
                    IOUtils.closeQuietly(fos);
                }
            }
        });
    }

    /**
     * Okhttp 回调
     */
    public interface OkCallback {

        /**
         * 失败回调
         *
         * @param exception 异常
         */
        void onFailure(NetException exception);

        /**
         * 成功回调
         *
         * @param response response
         * @throws IOException IOException
         */
        void onResponse(NetResponse response) throws IOException;
    }

    /**
     * File 回调
     */
    public interface FileCallback {

        /**
         * 失败回调
         *
         * @param exception 异常
         */
        void onFailure(NetException exception);

        /**
         * 成功回调
         *
         * @param file      下载的文件
         * @param headerMap 响应头
         */
        void onSuccess(File file, Map<String, String> headerMap);

        /**
         * 进度
         *
         * @param progress 进度
         */
        void onProgress(int progress);

    }

}
