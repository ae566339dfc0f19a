/*
 * Exposes the process-wide Android CookieManager through ICookieManager so callers can switch
 * cookie acceptance, set cookies and allow third-party cookies for a ChromeWebView. Each call goes
 * to CookieManager.getInstance(), so instances keep no state of their own and any number of them
 * act on the same cookie store.
 */
package com.library.hybrid.sdk.webview.internal.chrome

import android.os.Build
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import com.cyvetec.library.base.Global
import com.library.hybrid.sdk.webview.ICookieManager
import com.library.hybrid.sdk.webview.IWebView

class ChromeCookieManager : ICookieManager {

    override fun setAcceptCookie(accept: Boolean) {
        CookieManager.getInstance().setAcceptCookie(accept)
    }

    override fun setCookie(url: String, value: String) {
        CookieManager.getInstance().setCookie(url, value)
    }

    override fun removeAllCookies() {
        CookieSyncManager.getInstance().sync()
    }

    override fun flush() {
        CookieManager.getInstance().removeAllCookie()
    }

    override fun setAcceptThirdPartyCookies(webview: IWebView, accept: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val cookieManager = CookieManager.getInstance()
            // Only a ChromeWebView exposes the platform WebView this call needs; any other
            // IWebView makes the call a silent no-op.
            val chromeWebView = (webview as? ChromeWebView)?.webView ?: return

            cookieManager.setAcceptThirdPartyCookies(chromeWebView, accept)
        }
    }

    @Suppress("DEPRECATION")
    private companion object {
        /**
         * Runs once, when the class is first initialized, so that CookieSyncManager exists before
         * any getInstance() call, which would otherwise throw.
         */
        init {
            CookieSyncManager.createInstance(Global.getContext())
        }
    }
}
