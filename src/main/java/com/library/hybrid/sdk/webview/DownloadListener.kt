/*
 * Callback that receives the details of a download started by a web view and returns a Boolean.
 */
package com.library.hybrid.sdk.webview

interface DownloadListener {
    fun onDownloadStart(url: String?,
                        userAgent: String?,
                        contentDisposition: String?,
                        mimetype: String?,
                        contentLength: Long): Boolean
}
