/*
 * Wraps a platform SslErrorHandler so it can be handed on as a KKSslErrorHandler.
 */
package com.library.hybrid.sdk.webview.internal.chrome

import android.webkit.SslErrorHandler
import com.library.hybrid.sdk.webview.KKSslErrorHandler

class ChromeSslErrorErrorHandler(private val delegate: SslErrorHandler) : KKSslErrorHandler
