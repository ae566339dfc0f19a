package com.cyvetec.library.downloader.util

import android.net.Uri
import com.cyvetec.library.base.Global
import java.io.File

/**
 * 下载文件的存储路径
 */
object FileUtil {
    /**
     * 下载缓存根目录，由下载初始化参数设置；为空时使用应用的外部文件目录
     */
    @JvmField
    var SDPATH: String? = null

    private fun rootPath(): String {
        // An empty SDPATH is treated like null.
        SDPATH?.takeIf { it.isNotEmpty() }?.let { return it }
        val context = Global.getContext()
        // getExternalFilesDir returns null when external storage is unavailable; internal storage
        // is used then.
        return (context.getExternalFilesDir(null) ?: context.filesDir).absolutePath
    }

    private fun ensureDir(path: String): String {
        // The result of mkdirs is not checked; the path is returned either way.
        File(path).mkdirs()
        return path
    }

    /**
     * APK 下载目录
     */
    @JvmStatic
    fun getDefaultApkStoragePath(): String = ensureDir(rootPath() + File.separator + "apk")

    /**
     * 其他文件的下载目录
     */
    @JvmStatic
    fun getCommonPath(): String = ensureDir(rootPath() + File.separator + "file")

    /**
     * 下载地址的文件名，例如 http://a.com/b/game.apk?x=1 得到 game.apk；没有文件名时返回整个地址
     */
    @JvmStatic
    fun getAbbreviationsName(url: String?): String {
        if (url.isNullOrEmpty()) {
            return ""
        }
        return Uri.parse(url).lastPathSegment?.takeIf { it.isNotEmpty() } ?: url
    }
}
