/*
 * Turns an SSL error code into a fixed Chinese message for display, with a fallback message for
 * any unlisted code.
 */
package com.library.hybrid.sdk.webview

object HybridConstants {
    fun getSslErrorMessage(error: KKSslError): String {
        return when (error.errorCode) {
            1 -> "证书已过期"
            2 -> "证书域名不匹配"
            3 -> "证书不可信"
            4 -> "证书日期错误"
            else -> "未知错误"
        }
    }
}
