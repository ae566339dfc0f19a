package com.cyvetec.library.webview.listener

/**
 *
 *webview 下载监听
 */
interface WebViewDownloadListener {

    /**
     * 是否允许下载
     *
     * @param url
     */
    fun shouldHandleDownload(url: String): Boolean
}
