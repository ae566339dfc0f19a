// Stand-in for the FileDownloader fork (com.kkliulishuo.filedownloader): task ids and default paths.
package com.kkliulishuo.filedownloader.util

import java.io.File
import java.security.MessageDigest

object FileDownloadUtils {
    @Volatile
    private var defaultSaveRootPath: String? = null

    /** Sets the folder downloads without a path of their own are saved in. */
    @JvmStatic
    fun a(path: String?) {
        defaultSaveRootPath = path
    }

    /** The id of the download of [url] into [path]. */
    @JvmStatic
    fun b(url: String?, path: String?): Int = md5("$url$path").hashCode()

    /** Where [url] is saved when no path is given: the default folder and the URL's digest. */
    @JvmStatic
    fun defaultSavePath(url: String, cacheDir: File?): String {
        val root = defaultSaveRootPath ?: cacheDir?.absolutePath ?: throw IllegalStateException("no save path")
        return File(root, md5(url)).absolutePath
    }

    private fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
