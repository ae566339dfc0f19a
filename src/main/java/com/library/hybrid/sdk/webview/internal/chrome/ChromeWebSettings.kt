/*
 * Forwards each IWebSettings setter straight to a platform WebSettings, so changes take effect on
 * the WebView at once and the wrapper keeps no copy. A few setters check the API level or turn a
 * flag into a cache mode.
 */
package com.library.hybrid.sdk.webview.internal.chrome

import android.os.Build
import android.webkit.WebSettings
import com.library.hybrid.sdk.webview.IWebSettings

class ChromeWebSettings(private val delegate: WebSettings) : IWebSettings {

    /**
     * Reads and writes go straight to the platform settings, so reading back returns whatever the
     * WebView is using now.
     */
    override var userAgentString: String?
        get() = delegate.userAgentString
        set(ua) {
            delegate.userAgentString = ua
        }

    override fun setJavaScriptEnabled(enable: Boolean) {
        delegate.javaScriptEnabled = enable
    }

    /**
     * The int is stored unchanged as the cache mode, for example WebSettings.LOAD_NO_CACHE,
     * whatever the parameter name suggests.
     */
    override fun setCacheMode(enable: Int) {
        delegate.cacheMode = enable
    }

    override fun setDomStorageEnabled(enable: Boolean) {
        delegate.domStorageEnabled = enable
    }

    override fun setSupportZoom(enable: Boolean) {
        delegate.setSupportZoom(enable)
    }

    override fun setBuiltInZoomControls(enable: Boolean) {
        delegate.builtInZoomControls = enable
    }

    override fun setDisplayZoomControls(enable: Boolean) {
        delegate.displayZoomControls = enable
    }

    override fun setLoadsImagesAutomatically(enable: Boolean) {
        delegate.loadsImagesAutomatically = enable
    }

    override fun setUseWideViewPort(enable: Boolean) {
        delegate.useWideViewPort = enable
    }

    override fun setAllowFileAccess(enable: Boolean) {
        delegate.allowFileAccess = enable
    }

    override fun setJavaScriptCanOpenWindowsAutomatically(enable: Boolean) {
        delegate.javaScriptCanOpenWindowsAutomatically = enable
    }

    override fun setDefaultTextEncodingName(path: String) {
        delegate.defaultTextEncodingName = path
    }

    /**
     * The system WebView no longer has an app cache; disabling the cache stops cache use.
     */
    override fun setCacheEnabled(enable: Boolean) {
        // true gives LOAD_DEFAULT and false gives LOAD_NO_CACHE. Either one overwrites any value
        // set through setCacheMode, so whichever of the two is called last wins.
        delegate.cacheMode = if (enable) WebSettings.LOAD_DEFAULT else WebSettings.LOAD_NO_CACHE
    }

    /**
     * The system WebView has no app cache any more (its setter went with API 33); its HTTP cache
     * already lives under the app's cache dir, so there is no path to hand on.
     */
    override fun setAppCachePath(path: String) {
    }

    override fun setMixedContentMode(mode: Int) {
        // Mixed content mode exists from API 21 on; on older devices the call is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            delegate.mixedContentMode = mode
        }
    }

    override fun setSaveFormData(enable: Boolean) {
        @Suppress("DEPRECATION")
        delegate.saveFormData = enable
    }

    override fun setTextZoom(textZoom: Int) {
        // Text zoom is a percentage: 100 is normal size and 150 draws text half again as large.
        delegate.textZoom = textZoom
    }

    override fun setAllowUniversalAccessFromFileURLs(allow: Boolean) {
        delegate.allowUniversalAccessFromFileURLs = allow
    }
}
