/*
 * Adapts KKWebViewClient callbacks to the hybrid collaborators. Page start and finish notify the
 * hybrid service, business controller and browser helper and drive load tracking, and navigations
 * pass through a chain of URL handlers. Failed loads switch to a fallback URL or show an error
 * page, and subresources are served from the local cache when a cached file exists. Collaborators
 * come from the setters; while one is null, its calls are skipped. HybridTrackerManager's enabled
 * flag is shared state: page start sets it, navigations that reach tracking clear it, and page
 * finish reads it.
 */
package com.cyvetec.library.webview.manager.setting

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.webview.WebViewWrapper
import com.cyvetec.library.webview.biz.controller.IBusinessController
import com.cyvetec.library.webview.biz.controller.IHybridService
import com.cyvetec.library.webview.biz.processor.localsource.WebResCacheManager
import com.cyvetec.library.webview.biz.protocol.HybridEventProcessorWrapper
import com.cyvetec.library.webview.model.HybridParam
import com.cyvetec.library.webview.tracker.HybridCallerReporter
import com.cyvetec.library.webview.tracker.HybridLoadTracker
import com.cyvetec.library.webview.tracker.HybridTrackerManager
import com.cyvetec.library.webview.util.WebUtils
import com.library.hybrid.sdk.webview.IWebView
import com.library.hybrid.sdk.webview.KKSslError
import com.library.hybrid.sdk.webview.KKSslErrorHandler
import com.library.hybrid.sdk.webview.KKWebResourceResponse
import com.library.hybrid.sdk.webview.KKWebViewClient
import java.io.File
import java.io.FileInputStream

/**
 * KK webview webviewClient
 */
open class KKWebViewComponentClient : KKWebViewClient() {

    private var context: Context? = null
    /**
     * Only fallbackUrl is read; while this is null, onReceivedError does no recovery and shows no
     * error page.
     */
    private var hybridParam: HybridParam? = null
    private var eventProcessor: HybridEventProcessorWrapper? = null
    private var hybridService: IHybridService? = null
    private var browserHelper: WebBrowserHelper? = null
    private var businessController: IBusinessController? = null
    private var webViewWrapper: WebViewWrapper? = null

    override fun onPageStarted(webview: IWebView, url: String, bitmap: Bitmap?) {
        super.onPageStarted(webview, url, bitmap)
        // hybrid SDK 指标埋点
        HybridTrackerManager.setEnabled(true)
        HybridLoadTracker.markMainUrlLoadFinished(HybridTrackerManager.getTrackingScene())
        hybridService?.onUrlLoading(url)
        businessController?.onUrlLoading(url)
        businessController?.onUrlLoading(url)
        browserHelper?.restoreViewIfNoError(webViewWrapper?.asViewGroup(), url)
    }

    override fun onPageFinished(webView: IWebView, url: String) {
        super.onPageFinished(webView, url)
        if (HybridTrackerManager.getEnabled()) {
            HybridLoadTracker.markFullUrlLoadFinished(HybridTrackerManager.getTrackingScene())
        }
        businessController?.onUrlLoaded(url)
        hybridService?.onUrlLoaded(url)
        browserHelper?.enableViewIfUrlValid(webViewWrapper?.asViewGroup(), url)
    }

    override fun onReceivedError(view: IWebView, errorCode: Int, description: String, failingUrl: String) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        trackLoadError(view, errorCode, description, failingUrl)
        // Nothing below runs when hybridParam is null, so onLoadFailed is not called either.
        this.hybridParam?.apply {
            val fallbackUrl = this.fallbackUrl
            // Comparing with the fallback stops a reload loop: if the fallback itself fails,
            // failingUrl matches it and the error page is shown instead. For example, the https
            // and http forms of one address compare equal, so no reload happens.
            if (TextUtils.isEmpty(fallbackUrl).not() && TextUtils.isEmpty(failingUrl).not() && isSameUrlIgnoringScheme(failingUrl, fallbackUrl!!).not()) {
                browserHelper?.loadUrl(fallbackUrl)
            } else {
                browserHelper?.onReceivedError(webViewWrapper?.asViewGroup(), errorCode)
                browserHelper?.showErrorPage(errorCode)
                onLoadFailed(view, errorCode, description, failingUrl)
            }
        }
    }

    internal open fun trackLoadError(view: IWebView, errorCode: Int, description: String, failingUrl: String) {
        HybridLoadTracker.onLoadError(HybridTrackerManager.getTrackingScene(), errorCode, description)
    }


    override fun shouldInterceptRequest(webView: IWebView, url: String): KKWebResourceResponse? {
        // A cache hit streams the stored file with its saved headers, and the hit is reported only
        // after the stream opens.
        val webResource = WebResCacheManager.getInstance().getCachedResource(url)
        if (webResource != null) {
            try {
                val inputStream = FileInputStream(File(webResource.filePath))
                val webResourceResponse = KKWebResourceResponse(inputStream, webResource.headers)
                WebResCacheManager.getInstance().reportCacheHit(url)
                return webResourceResponse
            } catch (e: Exception) {
                return null
            }
        }
        return null
    }

    override fun onReceivedSslError(view: IWebView, handler: KKSslErrorHandler, error: KKSslError) {
        HybridLoadTracker.onHttpsError(HybridTrackerManager.getTrackingScene(), error.errorCode, error.errorMessage)
        super.onReceivedSslError(view, handler, error)
    }

    /**
     * A hook with an empty body, called only on the error-page path, when no fallback URL is
     * loaded.
     */
    open fun onLoadFailed(view: IWebView, errorCode: Int, description: String, failingUrl: String) {

    }

    /**
     * 两个URL在忽略https后是否相等
     */
    private fun isSameUrlIgnoringScheme(webUrl: String, fallbackUrl: String): Boolean {
        val httpsUrl = webUrl.replace("https", "http")
        val httpFallbackUrl = fallbackUrl.replace("https", "http")
        return httpsUrl == httpFallbackUrl
    }

    override fun shouldOverrideUrlLoading(view: IWebView, url: String): Boolean {
        HybridCallerReporter.reportHybridScheme(url, view)
        // Returning true keeps the view from loading the URL itself; the base class decides only
        // when interceptUrl returns false.
        return interceptUrl(url) || super.shouldOverrideUrlLoading(view, url)
    }

    /**
     * 如果处理了url，则不再将url交个web去加载
     */
    private fun interceptUrl(url: String): Boolean {
        // Without a wrapper nothing is intercepted and false is returned. The handlers are tried
        // in order, and the first one to claim the URL stops the rest.
        webViewWrapper?.apply {
            if (this@KKWebViewComponentClient.eventProcessor?.handle(this, url) == true) {
                return true
            }
            if (hybridService?.handleUrl(url) == true) {
                return true
            }
            // A refused download is swallowed so the view never navigates to it; the check is
            // skipped when there is no Context.
            if (this@KKWebViewComponentClient.context != null && !this.isDownloadAllowed(this@KKWebViewComponentClient.context!!, url)) {
                return true
            }

            // Any non-HTTP URL left unhandled is swallowed rather than passed to the view.
            if (!WebUtils.isHttpUrl(url)) {
                return true
            }

            // hybrid SDK 指标埋点
            if (this.hitTestType == 0 && !HybridTrackerManager.getEnabled()) {
                LogUtils.info("redirect to $url")
            } else if (this@KKWebViewComponentClient.context is Activity) {
                val trackingScene = HybridLoadTracker.startTrack((this@KKWebViewComponentClient.context as Activity).localClassName)
                HybridLoadTracker.markLoadStart(trackingScene, url)
                HybridTrackerManager.setTrackingScene(trackingScene)
            }
            // Cleared for every URL that reaches this point, so the next onPageStarted must turn
            // it back on.
            HybridTrackerManager.setEnabled(false)

            // Trusted URLs are loaded through the browser helper instead of by the view; other
            // HTTP URLs return false and fall through to the base class.
            if (WebUtils.isTrustedUrl(url)) {
                browserHelper?.loadUrl(url)
                return true
            }
        }
        return false
    }

    fun setWebViewAndService(webViewWrapper: WebViewWrapper?, hybridService: IHybridService?) {
        this.webViewWrapper = webViewWrapper
        this.hybridService = hybridService
    }

    fun setBrowserHelper(browserHelper: WebBrowserHelper?) {
        this.browserHelper = browserHelper
    }

    fun setBusinessController(businessController: IBusinessController?) {
        this.businessController = businessController
    }

    fun setEventProcessor(eventProcessor: HybridEventProcessorWrapper?) {
        this.eventProcessor = eventProcessor
    }

    fun setParams(hybridParam: HybridParam?, context: Context?) {
        this.hybridParam = hybridParam
        this.context = context
    }
}
