package com.cyvetec.library.downloader.facade

/**
 * 下载、安装失败的错误码
 */
enum class DownloadErrorType(val code: Int, val message: String) {
    /**
     * Codes run 2001 to 2003 and must stay distinct.
     */
    DOWNLOAD_FAILED(2001, "下载失败"),
    INSTALL_FAILED(2002, "安装失败"),
    DIFF_MD5(2003, "hash校验失败")
}
