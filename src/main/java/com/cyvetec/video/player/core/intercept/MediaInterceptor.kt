/*
 * Hooks run by DynamicProxyHandler around each proxied call; a true beforeInvoke lets the call
 * run.
 */
package com.cyvetec.video.player.core.intercept

import java.lang.reflect.Method

interface MediaInterceptor {

    fun beforeInvoke(proxy: Any?, business: Any?, method: Method, args: Array<out Any>?): Boolean

    fun afterInvoke(proxy: Any?, business: Any?, method: Method, args: Array<out Any>?)
}
