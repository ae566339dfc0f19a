/*
 * Sends ad requests through one shared network client. A static initializer builds the client once
 * at class load, with a 15 s connect timeout, a 20 s read timeout and an interceptor that stamps
 * the User-Agent header. request() builds a request for the given URL, enqueues it and forwards
 * the outcome to an OkCallback. Exceptions thrown while building or enqueuing are turned into a
 * NetException and sent through the same onFailure path.
 */
package com.cyvetec.utils;

import android.text.TextUtils;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.client.ad.api.provider.other.IKKAdService;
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

public class AdOkHttpUtils {

    /**
     * Built once in the static block below and shared by every request() call.
     */
    private static final INetWorkClient netClient;

    static {
        NetWorkClientBuilder netWorkClientBuilder = new NetWorkClientBuilder()
                .connectTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(20 * 1000, TimeUnit.MILLISECONDS);
        netWorkClientBuilder.addInterceptor(new INetInterceptor() {
            @Override
            public NetResponse intercept(IChain chain) throws IOException {
                // Copies the outgoing request so a header can be set on the copy.
                NetRequestBuilder builder = chain.getRequest().newBuilder();
                // The ad service is looked up on every request, so the header follows the current
                // value. When the service is absent or the value is empty, the request goes out
                // unchanged.
                IKKAdService kkAdService = ARouter.getInstance().navigation(IKKAdService.class);
                if (kkAdService != null && !TextUtils.isEmpty(kkAdService.getAdSecret())) {
                    builder.setHeader("User-Agent", kkAdService.getAdSecret());
                }
                return chain.proceed(builder.build());
            }
        });
        netClient = netWorkClientBuilder.build();
    }

    public static void request(String urlStr, OkCallback okCallback) {
        // Covers synchronous failures only; network errors arrive later through the Callback.
        try {
            NetRequest request = NetRequestBuilder.newInstance().setUrl(urlStr).build();
            netClient.newCall(request).enqueue(new Callback<NetResponse>() {
                @Override
                public void onSuccessful(NetResponse netResponse) {
                    if (okCallback != null) {
                        // An IOException thrown by the caller's onSuccess is printed and
                        // swallowed; onFailure is not called for it.
                        try {
                            okCallback.onSuccess(netResponse);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(NetException exception) {
                    if (okCallback != null) {
                        okCallback.onFailure(exception);
                    }
                }
            });
        } catch (Exception e) {
            if (okCallback != null) {
                okCallback.onFailure(NetException.createFromException(e));
            }
        }
    }

    /**
     * Result callback for request(). Both methods may be skipped when a null callback is passed.
     */
    public interface OkCallback {
        void onSuccess(NetResponse netResponse) throws IOException;
        void onFailure(NetException exception);
    }
}
