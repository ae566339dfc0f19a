/*
 * Base class for page-load callbacks on engine-neutral web views. Only onPageStarted and
 * onPageFinished pass events on, to an optional internal IWebViewClient delegate. The other
 * callbacks do nothing or return false or null. A subclass that overrides either of the two
 * forwarding methods must call super, or the delegate never sees that event.
 */
package com.library.hybrid.sdk.webview

import android.graphics.Bitmap
import com.library.hybrid.sdk.webview.internal.IWebViewClient

open class KKWebViewClient {
    /**
     * Stays null until setDelegate is called, and forwarding quietly does nothing until then.
     */
    private var delegate: IWebViewClient? = null

    fun setDelegate(delegate: IWebViewClient) {
        this.delegate = delegate
    }

    open fun onPageStarted(webview: IWebView, url: String, bitmap: Bitmap?) {
        delegate?.onPageStarted(webview, url, bitmap)
    }

    /**
     * This method is not open, so subclasses cannot override it, and it does nothing.
     */
    fun onPageCommit(view: IWebView, url: String) {}

    open fun onPageFinished(webView: IWebView, url: String) {
        delegate?.onPageFinished(webView, url)
    }

    open fun onReceivedError(view: IWebView,
                             errorCode: Int,
                             description: String,
                             failingUrl: String) {
    }

    open fun shouldOverrideUrlLoading(view: IWebView, url: String): Boolean {
        return false
    }

    open fun onReceivedSslError(view: IWebView,
                                handler: KKSslErrorHandler,
                                error: KKSslError) {
    }

    open fun shouldInterceptRequest(webView: IWebView, url: String): KKWebResourceResponse? {
        return null
    }
}
