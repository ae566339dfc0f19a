/*
 * Rewrites a request's host to an accelerator domain while ECdnAccelerator is enabled, running as
 * a global interceptor. The host map comes from NetAcceleratorManager.
 */
package com.cyvetec.app.accelertor.ecdn

import com.cyvetec.annotation.net.GlobalInterceptor
import com.cyvetec.app.accelertor.NetAcceleratorManager
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.UriUtils
import com.cyvetec.library.net.interceptor.IChain
import com.cyvetec.library.net.interceptor.INetInterceptor
import com.cyvetec.library.net.response.NetResponse

/**
 * About: 网络加速器
 */
@GlobalInterceptor(order = 80)
class ECdnNetInterceptor : INetInterceptor {

    /**
     * When the accelerator is off, or the host has no entry in the map, the request passes through
     * unchanged.
     */
    override fun intercept(chain: IChain): NetResponse {
        if (!ECdnAccelerator.isEnabled()) {
            LogUtils.trace("ECdnInterceptor", "enable false, just proceed!")
            return chain.proceed(chain.request)
        }
        val originRequest = chain.request
        val urlMap = NetAcceleratorManager.getInstance().cdnDomainMap
        if (urlMap != null && urlMap.containsKey(originRequest.getUrl().host)) {
            LogUtils.trace("ECdnInterceptor", "the request should replace host for accelerator")
            val requestBuilder = chain.request.newBuilder()
            val host = urlMap[originRequest.getUrl().host]
            // A null mapped value leaves the builder's URL as it was, so the rebuilt request keeps
            // the original host.
            host?.let {
                val requestUrl = originRequest.getUrl().toString()
                val replacedUrl = UriUtils.replaceHost(requestUrl, it)
                requestBuilder.setUrl(replacedUrl)
            }
            return chain.proceed(requestBuilder.build())
        }
        return chain.proceed(chain.request)
    }
}
