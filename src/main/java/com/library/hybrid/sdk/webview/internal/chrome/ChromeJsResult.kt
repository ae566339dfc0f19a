/*
 * Wraps a platform JsResult so a JavaScript dialog's result can be passed on as a KKJsResult.
 */
package com.library.hybrid.sdk.webview.internal.chrome

import android.webkit.JsResult
import com.library.hybrid.sdk.webview.KKJsResult

class ChromeJsResult(private val delegate: JsResult) : KKJsResult
