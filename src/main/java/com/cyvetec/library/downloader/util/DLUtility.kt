package com.cyvetec.library.downloader.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.webkit.MimeTypeMap
import com.cyvetec.library.downloader.model.DownloadInfo
import com.cyvetec.library.permission.andPermission.AndPermissionOpenAPI
import java.io.File

/**
 * 打开下载完成的文件：APK交给系统安装器，其他文件按扩展名交给能打开的应用
 */
object DLUtility {
    private const val MIME_APK = "application/vnd.android.package-archive"

    /**
     * @param result 是否打开成功
     * @param message 结果说明
     * @param code 失败码，成功为0
     */
    data class OpenResult @JvmOverloads constructor(val result: Boolean, val message: String?, val code: Int = if (result) 0 else -1)

    @JvmStatic
    fun openApk(context: Context?, downloadInfo: DownloadInfo): OpenResult {
        return openFile(context, downloadInfo.localFilePath, MIME_APK)
    }

    @JvmStatic
    fun openLocalFile(context: Context?, path: String?): OpenResult {
        val extension = MimeTypeMap.getFileExtensionFromUrl(path ?: "")
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "*/*"
        return openFile(context, path, mimeType)
    }

    private fun openFile(context: Context?, path: String?, mimeType: String): OpenResult {
        if (context == null) {
            // Failures return code -1 rather than throwing.
            return OpenResult(false, "打开失败，context为空")
        }
        val file = if (path.isNullOrEmpty()) null else File(path)
        if (file == null || !file.exists()) {
            return OpenResult(false, "打开失败，文件不存在: $path")
        }
        // NEW_TASK is needed because the context may not be an Activity. The read grant lets the
        // receiving app open the content URI.
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(AndPermissionOpenAPI.getFileUri(context, file), mimeType)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Only ActivityNotFoundException becomes a result; other exceptions propagate.
        return try {
            context.startActivity(intent)
            OpenResult(true, "打开成功")
        } catch (e: ActivityNotFoundException) {
            OpenResult(false, "打开失败，没有可以打开 $mimeType 的应用")
        }
    }
}
