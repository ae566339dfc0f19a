// Stands in for the FileDownloader fork's com.kkliulishuo.filedownloader.util.FileDownloadUtils: hands on to
// the served FileDownloader's com.liulishuo.filedownloader.util.FileDownloadUtils.
package com.kkliulishuo.filedownloader.util

import com.liulishuo.filedownloader.util.FileDownloadUtils as Origin

object FileDownloadUtils {
    /** Sets the folder downloads without a path of their own are saved in. */
    @JvmStatic
    fun a(path: String?) = Origin.setDefaultSaveRootPath(path)

    /** The id of the download of [url] into [path]. */
    @JvmStatic
    fun b(url: String?, path: String?): Int = Origin.generateId(url, path)
}
