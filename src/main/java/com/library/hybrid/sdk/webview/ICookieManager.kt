/*
 * Cookie operations with no engine types, implemented per engine and by the combining
 * CookieManager.
 */
package com.library.hybrid.sdk.webview

interface ICookieManager {
    fun setAcceptCookie(accept: Boolean)

    fun setCookie(url: String, value: String)

    fun removeAllCookies()

    fun flush()

    fun setAcceptThirdPartyCookies(webView: IWebView, accept: Boolean)
}
