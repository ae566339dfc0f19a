/*
 * Adapts platform WebChromeClient callbacks to a KKWebChromeClient, passing the owning IWebView in
 * place of the raw WebView and wrapping each JsResult in a ChromeJsResult. Each callback first
 * calls canGoForward() on the IWebView, which on ChromeWebView reports whether the view was
 * destroyed, and drops the event if it returns true.
 */
package com.library.hybrid.sdk.webview.internal.chrome

import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.library.hybrid.sdk.webview.IWebView
import com.library.hybrid.sdk.webview.KKWebChromeClient

class ChromeWebChromeClient(private val webviewDelegate: IWebView, private val delegate: KKWebChromeClient) : WebChromeClient() {

    override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {

        if (view == null) {
            return
        }
        if (webviewDelegate.canGoForward()) {
            return
        }
        // A null callback is replaced with a no-op one, so the delegate always receives a non-null
        // callback.
        delegate.onShowCustomView(view, callback ?: WebChromeClient.CustomViewCallback { })
    }

    override fun onHideCustomView() {
        if (webviewDelegate.canGoForward()) {
            return
        }
        delegate.onHideCustomView()
    }

    override fun onReceivedTitle(view: WebView, title: String?) {
        if (webviewDelegate.canGoForward()) {
            return
        }
        // A null title reaches the delegate as an empty string.
        delegate.onReceivedTitle(webviewDelegate, title ?: "")
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        if (webviewDelegate.canGoForward()) {
            return
        }
        delegate.onProgressChanged(webviewDelegate, newProgress)
    }


    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
        // Once the view is destroyed this returns false, as the base class does, so the delegate
        // never sees the alert.
        if (webviewDelegate.canGoForward()) {
            return false
        }
        return delegate.onJsAlert(webviewDelegate, url, message, ChromeJsResult(result))
    }

    override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
        if (webviewDelegate.canGoForward()) {
            return false
        }
        return delegate.onJsConfirm(webviewDelegate, url, message, ChromeJsResult(result))
    }

}
