/*
 * Adds request headers before passing each request down the interceptor chain. It copies the
 * request through newBuilder and adds User-Agent only when Client supplies a non-empty value. It
 * always adds kk-language with a fixed value, then proceeds with the rebuilt request.
 */
package com.cyvetec.net.interceptor;

import android.text.TextUtils;

import com.cyvetec.app.Client;
import com.cyvetec.library.net.interceptor.IChain;
import com.cyvetec.library.net.interceptor.INetInterceptor;
import com.cyvetec.library.net.request.NetRequestBuilder;
import com.cyvetec.library.net.response.NetResponse;

import java.io.IOException;

public class RequestHeaderInterceptor implements INetInterceptor {
    @Override
    public NetResponse intercept(IChain chain) throws IOException {
        NetRequestBuilder builder = chain.getRequest().newBuilder();
        String value = Client.getUserAgent();
        // An empty or null user agent is skipped rather than sent as a blank header.
        if (!TextUtils.isEmpty(value)) {
            builder.addHeader("User-Agent", value);
        }
        // The language value is fixed and does not follow any device setting.
        value = "zh_CN";
        builder.addHeader("kk-language", value);
        return chain.proceed(builder.build());
    }
}
