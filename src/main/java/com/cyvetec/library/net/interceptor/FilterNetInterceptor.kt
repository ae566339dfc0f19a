/*
 * Wraps another INetInterceptor. When the delegate also implements INetFilter and NetFilterManager
 * says the request URL's host should be filtered, the delegate is skipped and the chain proceeds
 * directly. Otherwise the delegate intercepts as usual.
 */
package com.cyvetec.library.net.interceptor

import com.cyvetec.library.net.filter.NetFilterManager
import com.cyvetec.library.net.response.NetResponse
import java.io.IOException

/**
 * 链接匹配拦截器
 *
 */
internal class FilterNetInterceptor(realInterceptor:INetInterceptor):INetInterceptor{

    private var delegate:INetInterceptor = realInterceptor
    @Throws(IOException::class)
    override fun intercept(chain: IChain): NetResponse {
        val host = chain.request.getUrl().host
         if(delegate is INetFilter){
             if (NetFilterManager.shouldFilter(host, delegate as INetFilter)) {
                 return chain.proceed(chain.request)
             }
         }
        return delegate.intercept(chain)
    }
}
