/*
 * Internal page-load hooks that KKWebViewClient forwards page start and finish events to, with
 * nullable arguments.
 */
package com.library.hybrid.sdk.webview.internal

import android.graphics.Bitmap
import com.library.hybrid.sdk.webview.IWebView

interface IWebViewClient {
    fun onPageStarted(view: IWebView?, url: String?, favicon: Bitmap?)

    fun onPageFinished(view: IWebView?, url: String?)
}
