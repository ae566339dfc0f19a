/*
 * Finds the X5 and Chrome engine facades by name through KKServiceLoader once, when this object is
 * first used. On top of them it provides web view creation, cookie managers and state restore. X5
 * is the default engine: facade, init and restoreState use only X5, while setAcceptCookie goes to
 * both engines. Either lookup can return null, and most methods then skip that engine.
 */
package com.library.hybrid.sdk.webview

import android.content.Context
import android.os.Bundle
import com.cyvetec.library.base.KKServiceLoader
import com.library.hybrid.sdk.webview.internal.IWebViewFacade

/**
 * 返回的是抽象Webview
 */
object WebViewFacade {
    private var x5Facade: IWebViewFacade? =
        KKServiceLoader.getServiceByClass(IWebViewFacade::class.java, "x5")
    private var chromeFacade: IWebViewFacade? =
        KKServiceLoader.getServiceByClass(IWebViewFacade::class.java, "chrome")

    val facade: IWebViewFacade?
        get() = x5Facade

    fun setAcceptCookie(accept: Boolean) {
        x5Facade?.setAcceptCookie(accept)
        chromeFacade?.setAcceptCookie(accept)
    }

    fun init(context: Context) {
        x5Facade?.init(context)
    }

    fun restoreState(webView: IWebView, savedInstanceState: Bundle?) {
        // A null bundle has nothing to restore, and the facade method takes only a non-null
        // Bundle.
        if (savedInstanceState != null) {
            x5Facade?.restoreState(webView, savedInstanceState)
        }
    }

    /**
     * Each read calls the facade's getCookieManager again.
     */
    val x5CookieManager: ICookieManager?
        get() = x5Facade?.getCookieManager()

    val chromeCookieManager: ICookieManager?
        get() = chromeFacade?.getCookieManager()

    fun createX5WebView(context: Context): IWebView {
        // Throws NullPointerException if no X5 facade was found; the Chrome variant below does the
        // same.
        return x5Facade!!.createWebView(context)
    }

    fun createChromeWebView(context: Context): IWebView {
        return chromeFacade!!.createWebView(context)
    }
}
