/*
 * Adapts platform WebViewClient callbacks to a KKWebViewClient, passing the owning IWebView in
 * place of the raw WebView and converting SSL data, errors and intercepted responses to the
 * library's types. On construction it registers itself with the delegate through setDelegate. Once
 * canGoForward() on the IWebView returns true, which on ChromeWebView means the view was
 * destroyed, each callback returns early with the platform's default answer.
 */
package com.library.hybrid.sdk.webview.internal.chrome

import android.app.AlertDialog
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cyvetec.library.base.utils.ResourcesUtils
import com.library.hybrid.sdk.R
import com.library.hybrid.sdk.webview.IWebView
import com.library.hybrid.sdk.webview.KKWebViewClient
import com.library.hybrid.sdk.webview.internal.IWebViewClient

class ChromeWebViewClient(private val webview: IWebView, private val delegate: KKWebViewClient) : WebViewClient(), IWebViewClient {

    init {
        delegate.setDelegate(this)
    }

    override fun onPageStarted(webView: WebView, url: String, bitmap: Bitmap?) {
        if (webview.canGoForward()) {
            return
        }
        delegate.onPageStarted(webview, url, bitmap)
    }

    override fun onPageFinished(webView: WebView, url: String) {
        if (webview.canGoForward()) {
            return
        }
        delegate.onPageFinished(webview, url)
    }

    override fun onReceivedSslError(webView: WebView, handler: SslErrorHandler, error: SslError) { //弹出对话框让用户选择是否继续加载
        if (webview.canGoForward()) {
            return
        }
        // Asks the user whether to go on: confirm calls proceed() and cancel calls cancel() on the
        // handler. The delegate is told as well, with the handler and error wrapped.
        val builder = AlertDialog.Builder(webView.context)
        builder.setMessage(ResourcesUtils.getString(R.string.ssl_title))
        builder.setPositiveButton(ResourcesUtils.getString(R.string.confirm), { dialog, which -> handler.proceed() })
        builder.setNegativeButton(ResourcesUtils.getString(R.string.cancel), { dialog, which -> handler.cancel() })
        builder.create().show()
        delegate.onReceivedSslError(webview, ChromeSslErrorErrorHandler(handler), ChromeSslError(error))
    }

    override fun shouldInterceptRequest(webView: WebView, url: String): WebResourceResponse? {
        if (webview.canGoForward()) {
            return null
        }
        // Below API 21 the delegate is not asked, and the platform default is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val response = delegate.shouldInterceptRequest(webview, url)

            return response?.let {
                // Mime type and encoding are left null; only the delegate's data stream and
                // headers are carried over.
                val webResourceResponse = WebResourceResponse(null, null, it.data)
                webResourceResponse.responseHeaders = it.headers

                // This return exits shouldInterceptRequest itself. A null delegate response gives
                // null, so the WebView loads the URL normally.
                return webResourceResponse
            }
        } else {
            return super.shouldInterceptRequest(webView, url)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if (webview.canGoForward()) {
            // false lets the WebView load the URL itself.
            return false
        }
        return delegate.shouldOverrideUrlLoading(webview, url)
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
        if (webview.canGoForward()) {
            return
        }
        // A null description or URL reaches the delegate as an empty string.
        delegate.onReceivedError(webview, errorCode, description ?: "", failingUrl ?: "")
    }

    override fun onPageFinished(webview: IWebView?, url: String?) {
    }

    override fun onPageStarted(webview: IWebView?, url: String?, bitmap: Bitmap?) {
    }

    override fun onLoadResource(view: WebView, url: String) {
        if (webview.canGoForward()) {
            return
        }
        // Reported to the delegate as onPageCommit, once for each resource the page loads.
        delegate.onPageCommit(webview, url)
    }
}
