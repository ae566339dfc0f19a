/*
 * Hosts a platform WebView that fills a FrameLayout and implements IWebView mostly by delegating
 * to that WebView. A single platform download listener passes each download to every registered
 * DownloadListener. Clients and settings are wrapped in the Chrome adapter classes, with this view
 * passed as the IWebView they report. destroy() sets a flag that canGoForward() returns, and the
 * client adapters check it to drop callbacks.
 */
package com.library.hybrid.sdk.webview.internal.chrome

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import com.library.hybrid.sdk.webview.DownloadListener
import com.library.hybrid.sdk.webview.HitTestResult
import com.library.hybrid.sdk.webview.IWebSettings
import com.library.hybrid.sdk.webview.IWebView
import com.library.hybrid.sdk.webview.KKWebChromeClient
import com.library.hybrid.sdk.webview.KKWebViewClient
import java.util.concurrent.CopyOnWriteArrayList

class ChromeWebView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), IWebView {

    /**
     * ChromeCookieManager reads this field to apply third-party cookie settings to the platform
     * WebView.
     */
    val webView: WebView = WebView(context)

    /**
     * Copy-on-write lets the download callback iterate while listeners are being added.
     * addIfAbsent keeps each listener only once, so each one is told once per download.
     */
    private val downloadListeners = CopyOnWriteArrayList<DownloadListener>()

    private var destroyed = false

    init {
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        setupDownloadListener()
    }

    private fun setupDownloadListener() {
        webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            for (l in downloadListeners) {
                l.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength)
            }
        }
    }

    override fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    override fun canGoForward(): Boolean {
        // Returns the destroyed flag, not the WebView's navigation state: false until destroy()
        // runs and true after it. The client adapters use it to ignore callbacks that arrive late.
        return destroyed
    }

    override fun reload() {
        webView.reload()
    }

    override fun goForward() {
        webView.goForward()
    }

    override fun onResume() {
        webView.onResume()
    }

    override val url: String
        get() = webView.url ?: ""

    override fun addJavaScriptInterface(js: Any?, name: String) {
        // A null object is ignored, and so is every call on devices below API 17.
        if (js != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(js, name)
        }
    }

    override fun stopLoading() {
        webView.stopLoading()
    }

    /**
     * Takes the WebView out and destroys it; [canGoForward] reports true from then on.
     */
    override fun destroy() {
        // Detaches the WebView from its parent before destroying it. JavaScript is then turned off
        // and history and content are cleared, so nothing runs or shows during teardown.
        webView.parent?.let {
            (it as ViewGroup).removeView(webView)
        }
        val settings = webView.settings
        settings.javaScriptEnabled = false
        webView.clearHistory()
        @Suppress("DEPRECATION")
        webView.clearView()
        webView.removeAllViews()
        webView.destroy()

        destroyed = true
    }

    override val settings: IWebSettings
        get() = ChromeWebSettings(webView.settings)

    override fun onPause() {
        webView.onPause()
    }

    override fun loadUrl(url: String, headers: Map<String, String>) {
        webView.loadUrl(url, headers)
    }

    override fun getTitle(): String {
        return webView.title ?: ""
    }

    override fun setWebViewClient(client: KKWebViewClient) {
        // Each call replaces the platform client with a new adapter bound to this view and to the
        // given client.
        webView.webViewClient = ChromeWebViewClient(this, client)
    }

    override fun setWebChromeClient(client: KKWebChromeClient) {
        webView.webChromeClient = ChromeWebChromeClient(this, client)
    }

    override fun getHitTestResult(): HitTestResult {
        return webView.hitTestResult.let { HitTestResult(it.type, it.extra) }
    }

    override fun canGoBack(): Boolean {
        return webView.canGoBack()
    }

    override fun goBack() {
        webView.goBack()
    }

    override fun setDownloadListener(listener: DownloadListener) {
        downloadListeners.addIfAbsent(listener)
    }

    /**
     * 返回此WebView实例的用户代理.  可能返回空字符串.
     *
     * @return a string that should be sent to the server as the "User-Agent" HTTP header.
     */
    fun getUA(): String {
        return webView.settings?.userAgentString ?: ""
    }

    fun setUA(ua: String?) {
        // Null becomes an empty string, which WebView takes as a request for its default user
        // agent.
        webView.settings?.userAgentString = ua ?: ""
    }

    override fun setBackgroundColor(color: Int) {
        // Colours both the frame and the WebView inside it, because the WebView fills the frame
        // and would otherwise hide the frame's colour.
        super.setBackgroundColor(color)
        webView.setBackgroundColor(color)
    }
}
