/*
 * Base class for page UI callbacks. Each callback does nothing by default, and the JavaScript
 * alert and confirm callbacks return false, so subclasses override only what they need. The custom
 * view callbacks take Android's own View and WebChromeClient types rather than the engine-neutral
 * ones.
 */
package com.library.hybrid.sdk.webview

import android.view.View
import android.webkit.WebChromeClient

open class KKWebChromeClient {
    open fun onProgressChanged(view: IWebView, progress: Int) {

    }

    open fun onReceivedTitle(view: IWebView, title: String) {

    }

    open fun onJsConfirm(view: IWebView,
                         url: String,
                         message: String,
                         result: KKJsResult): Boolean {
        return false
    }

    open fun onJsAlert(view: IWebView,
                       url: String,
                       message: String,
                       result: KKJsResult): Boolean {
        return false
    }

    open fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {}

    open fun onHideCustomView() {}
}
