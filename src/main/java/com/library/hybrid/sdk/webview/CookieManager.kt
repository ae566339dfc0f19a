/*
 * Combines the X5 and Chrome cookie managers into one ICookieManager, so a single call updates
 * both engines' cookie stores. Each method calls the X5 manager first, then the Chrome one.
 */
package com.library.hybrid.sdk.webview

/**
 * Forwards every call to both the X5 and the Chrome cookie manager.
 */
object CookieManager: ICookieManager {
    /**
     * Both managers are read from WebViewFacade once, when this object is first used. If an
     * engine's facade is missing, its manager stays null and every call to that engine is skipped.
     */
    private var x5CookieManager: ICookieManager? = WebViewFacade.x5CookieManager
    private var chromeCookieManager: ICookieManager? = WebViewFacade.chromeCookieManager

    override fun setAcceptCookie(accept: Boolean) {
        x5CookieManager?.setAcceptCookie(accept)
        chromeCookieManager?.setAcceptCookie(accept)
    }

    override fun setCookie(url: String, value: String) {
        x5CookieManager?.setCookie(url, value)
        chromeCookieManager?.setCookie(url, value)
    }

    override fun removeAllCookies() {
        x5CookieManager?.removeAllCookies()
        chromeCookieManager?.removeAllCookies()
    }

    override fun flush() {
        x5CookieManager?.flush()
        chromeCookieManager?.flush()
    }

    override fun setAcceptThirdPartyCookies(webView: IWebView, accept: Boolean) {
        x5CookieManager?.setAcceptThirdPartyCookies(webView, accept)
        chromeCookieManager?.setAcceptThirdPartyCookies(webView, accept)
    }
}
