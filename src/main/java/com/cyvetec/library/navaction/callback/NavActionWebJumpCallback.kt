package com.cyvetec.library.navaction.callback

/**
 * JsapiWeb跳转的callback
 **/
interface NavActionWebJumpCallback {

    /**
     * 处理跳转到url的操作
     *
     *
     * @param url    需要跳转的URL
     *
     */

    fun onWebJump(url: String)

    /**
     * 是否拦截跳转到url的操作
     *
     *
     * @param url    需要跳转的URL
     *
     */
    fun shouldOverrideUrl(url: String): Boolean
}
