/*
 * Supplies the system-WebView variant of IWebViewFacade. It builds ChromeWebView instances, hands
 * out ChromeCookieManager wrappers over the shared CookieManager, and does nothing for init or
 * state restore.
 */
package com.library.hybrid.sdk.webview.internal.chrome

import android.content.Context
import android.os.Bundle
import android.webkit.CookieManager
import com.library.hybrid.sdk.webview.ICookieManager
import com.library.hybrid.sdk.webview.IWebView
import com.library.hybrid.sdk.webview.internal.IWebViewFacade

/**
 * Provide chrome web view implementation facade
 */
class ChromeWebViewFacade : IWebViewFacade {

    override fun createWebView(context: Context?): IWebView {
        // A null context fails here with a NullPointerException.
        return ChromeWebView(context!!, null)
    }

    override fun setAcceptCookie(accept: Boolean) {
        CookieManager.getInstance().setAcceptCookie(accept)
    }

    override fun getCookieManager(): ICookieManager {
        // Returns a new wrapper on each call; all of them act on the same process-wide
        // CookieManager.
        return ChromeCookieManager()
    }

    override fun init(context: Context?) {
        // chrome webview 这边不需要显示回调初始化操作
    }

    override fun restoreState(webView: IWebView?, inState: Bundle) {
        // chrome 这边不做对应的回退操作
    }
}
