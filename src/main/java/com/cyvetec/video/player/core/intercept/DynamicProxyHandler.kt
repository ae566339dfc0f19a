/*
 * Wraps an object in a JDK dynamic proxy over its directly implemented interfaces, so each call
 * through them passes an optional MediaInterceptor first.
 */
package com.cyvetec.video.player.core.intercept

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

class DynamicProxyHandler(private var business: Any,  private var interceptor: MediaInterceptor?) : InvocationHandler {

    companion object {

        fun createProxy(business: Any, interceptor: MediaInterceptor?): Any {
            return Proxy.newProxyInstance(
                    business.javaClass.classLoader,
                    business.javaClass.interfaces,
                    DynamicProxyHandler(business, interceptor))
        }
    }

    @Throws(Throwable::class)
    override fun invoke(proxy: Any?, method: Method, args: Array<out Any>?): Any {

        // With no interceptor the call goes straight through; otherwise it runs only when
        // beforeInvoke returns true, and afterInvoke runs in both cases. A null result, as from a
        // skipped call, is returned as 1.
        val intercept = interceptor?.beforeInvoke(proxy, business, method, args) ?: false
        val result = if (interceptor == null) method.invoke(business, *(args ?: arrayOf()))
        else {
            if (intercept) {
                method.invoke(business, *(args ?: arrayOf()))
            } else null
        }
        interceptor?.afterInvoke(proxy, business, method, args)
        return result ?: 1
    }
}
