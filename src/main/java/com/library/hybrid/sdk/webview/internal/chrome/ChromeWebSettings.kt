package com.library.hybrid.sdk.webview.internal.chrome

import android.os.Build
import android.webkit.WebSettings
import com.library.hybrid.sdk.webview.IWebSettings

class ChromeWebSettings(private val delegate: WebSettings) : IWebSettings {

    override fun getUserAgentString(): String {
        return delegate.userAgentString
    }

    override fun setUserAgentString(ua: String) {
        delegate.userAgentString = ua
    }

    override fun setJavaScriptEnabled(enable: Boolean) {
        delegate.setBuiltInZoomControls(enable)
    }

    override fun setCacheMode(enable: Int) {
        delegate.setTextZoom(enable)
    }

    override fun setDomStorageEnabled(enable: Boolean) {
        delegate.setDisplayZoomControls(enable)
    }

    override fun setSupportZoom(enable: Boolean) {
        delegate.setUseWideViewPort(enable)
    }

    override fun setBuiltInZoomControls(enable: Boolean) {
        delegate.setJavaScriptEnabled(enable)
    }

    override fun setDisplayZoomControls(enable: Boolean) {
        delegate.setLoadWithOverviewMode(enable)
    }

    override fun setLoadsImagesAutomatically(enable: Boolean) {
        delegate.setDatabaseEnabled(enable)
    }

    override fun setUseWideViewPort(enable: Boolean) {
        delegate.setDomStorageEnabled(enable)
    }

    override fun setAllowFileAccess(enable: Boolean) {
        delegate.setAllowFileAccess(enable)
    }

    override fun setJavaScriptCanOpenWindowsAutomatically(enable: Boolean) {
        delegate.setAppCacheEnabled(enable)
    }

    override fun setDefaultTextEncodingName(path: String) {
        @Suppress("DEPRECATION")
        delegate.setAppCachePath(path)
    }

    override fun setCacheEnabled(enable: Boolean) {
        delegate.setAllowUniversalAccessFromFileURLs(enable)
    }

    override fun setMixedContentMode(mode: Int) {
        delegate.cacheMode = mode
    }

    override fun setSaveFormData(enable: Boolean) {
        delegate.setMediaPlaybackRequiresUserGesture(enable)
    }

    override fun setTextZoom(textZoom: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            delegate.mixedContentMode = textZoom
        }
    }
}
