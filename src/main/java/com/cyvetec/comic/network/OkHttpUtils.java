/*
 * Builds one shared network client in a static initializer, with a 15 s connect timeout, a 20 s
 * read timeout and an interceptor that sets User-Agent. The client is exposed through a blocking
 * call and through a callback-based request by URL.
 */
package com.cyvetec.comic.network;

import android.text.TextUtils;

import com.cyvetec.comic.hybrid.manager.WebUAManager;
import com.cyvetec.library.net.callback.Callback;
import com.cyvetec.library.net.client.INetWorkClient;
import com.cyvetec.library.net.client.NetWorkClientBuilder;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.net.interceptor.IChain;
import com.cyvetec.library.net.interceptor.INetInterceptor;
import com.cyvetec.library.net.request.NetRequest;
import com.cyvetec.library.net.request.NetRequestBuilder;
import com.cyvetec.library.net.response.NetResponse;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class OkHttpUtils {
    private static final INetWorkClient client;

    static {
        NetWorkClientBuilder builder;
        builder = new NetWorkClientBuilder()
                .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                .readTimeout(20000L, TimeUnit.MILLISECONDS);
        // The user agent is read again for every request, so later changes take effect; when it is
        // empty, the request's own User-Agent is left alone.
        builder.addInterceptor(new INetInterceptor() {
            @Override
            public NetResponse intercept(IChain chain) throws IOException {
                NetRequestBuilder builder = chain.getRequest().newBuilder();
                if (!TextUtils.isEmpty(WebUAManager.INSTANCE.getUserAgent())) {
                    builder.setHeader("User-Agent", WebUAManager.INSTANCE.getUserAgent());
                }
                return chain.proceed(builder.build());
            }
        });
        client = builder.build();
    }

    /**
     * An IOException thrown by onResponse is caught and printed in requestAsync, so it never
     * reaches onError.
     */
    public interface OkCallback {
        void onError(NetException e);
        void onResponse(NetResponse response) throws IOException;
    }
    /**
     * Blocks the calling thread, and IOExceptions reach the caller.
     */
    public static NetResponse execute(NetRequest request) throws IOException {
        return client.newCall(request).executeSync();
    }

    /**
     * A request is built from the URL alone. A failure while building or enqueuing is wrapped with
     * createFromException and delivered to onError on the caller's thread. With a null listener,
     * results and errors are dropped.
     */
    public static void requestAsync(final String url, final OkCallback listener) {
       try {

           NetRequest request = NetRequestBuilder.newInstance().setUrl(url).build();

           client.newCall(request).enqueue(new Callback() {
               @Override
               public void onFailure(NetException e) {
                   if (listener != null) {
                       listener.onError(e);
                   }
               }

               @Override
               public void onSuccessful(Object data) {
                   // The data object is cast to NetResponse before it is handed to the listener.
                   onResponse((NetResponse)data);
               }

               public void onResponse(NetResponse response) {
                   if (listener != null) {
                       try {
                           listener.onResponse(response);
                       } catch (IOException e) {
                           e.printStackTrace();
                       }
                   }
               }
           });

       } catch (Exception e) {
           if (listener != null) {
               listener.onError(NetException.createFromException(e));
           }
       }

    }

}
