/*
 * Wraps a platform SslError as a KKSslError. The primary error is reported as the code, and
 * HybridConstants builds the message from this wrapper.
 */
package com.library.hybrid.sdk.webview.internal.chrome

import android.net.http.SslError
import com.library.hybrid.sdk.webview.HybridConstants
import com.library.hybrid.sdk.webview.KKSslError

class ChromeSslError(private val delegate: SslError) : KKSslError {

    override fun getErrorCode(): Int {
        return delegate.primaryError
    }

    override fun getErrorMessage(): String {
        return HybridConstants.getSslErrorMessage(this)
    }
}
