/*
 * Web view settings with no engine types, reached through IWebView.settings. Every setter takes a
 * plain value. No constants are declared here for the integer cache or mixed-content modes, so
 * their valid values are those the implementing engine accepts.
 */
package com.library.hybrid.sdk.webview

interface IWebSettings {
    fun setCacheMode(cacheMode: Int)

    /**
     * The only setting that can also be read back; it is nullable.
     */
    var userAgentString: String?

    fun setJavaScriptEnabled(open: Boolean)

    fun setMixedContentMode(mode: Int)

    fun setDefaultTextEncodingName(value: String)

    fun setDomStorageEnabled(enable: Boolean)

    fun setSupportZoom(isSupportZoom: Boolean)

    fun setTextZoom(textZoom: Int)

    fun setBuiltInZoomControls(builtInZoomControls: Boolean)

    fun setDisplayZoomControls(display: Boolean)

    fun setLoadsImagesAutomatically(isAutoAddPic: Boolean)

    fun setUseWideViewPort(useWideViewPort: Boolean)

    fun setAllowFileAccess(open: Boolean)

    fun setJavaScriptCanOpenWindowsAutomatically(open: Boolean)

    fun setSaveFormData(open: Boolean)

    fun setCacheEnabled(enable: Boolean)

    fun setAppCachePath(path: String)

    fun setAllowUniversalAccessFromFileURLs(allow: Boolean)
}
