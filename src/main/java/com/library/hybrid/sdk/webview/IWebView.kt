/*
 * Web view with no engine types, created by WebViewFacade for either engine. Callers attach
 * clients, change settings, load pages and navigate through it without touching engine classes.
 */
package com.library.hybrid.sdk.webview

interface IWebView {
    fun setWebChromeClient(client: KKWebChromeClient)

    val settings: IWebSettings

    fun setDownloadListener(listener: DownloadListener)

    /**
     * Same as the single-argument loadUrl, but also sends these request headers.
     */
    fun loadUrl(url: String, headers: Map<String, String>)

    fun addJavaScriptInterface(localApiProvider: Any?, name: String)

    fun onPause()

    fun onResume()

    fun canGoBack(): Boolean

    fun goBack()

    fun goForward()

    fun canGoForward(): Boolean

    fun stopLoading()

    fun reload()

    fun loadUrl(url: String)

    fun getHitTestResult(): HitTestResult

    fun setWebViewClient(client: KKWebViewClient)

    fun getTitle(): String

    val url: String

    /**
     * Releases the engine's view; the web view is unusable afterwards.
     */
    fun destroy()
}
