/*
 * Publishes a local image or video file to the device gallery. On Android 10 (API 29) and later it
 * inserts a MediaStore row under DCIM, typed as video/mp4 or image/jpeg by isVideo alone, and
 * copies the file's bytes into that row's output stream. Earlier versions only broadcast a
 * media-scanner request for the file path. A null path returns at once.
 */
package com.utils

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.IOUtils

import java.io.File
import java.io.FileInputStream

/**
 * Description : 通知相册扫描
 *
 */
class AlbumScanHelper {
    companion object {
        /**
         * 加入相册，可以在手机相册中看到
         */
        fun addToMediaStore(sourcePath: String?, isVideo: Boolean) {
            if (sourcePath == null) {
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val cValues = ContentValues()
                cValues.put(MediaStore.MediaColumns.DISPLAY_NAME, sourcePath)
                cValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
                val contentResolver = Global.getContext().contentResolver
                cValues.put(MediaStore.MediaColumns.MIME_TYPE, if (isVideo) "video/mp4" else "image/jpeg")
                // A null uri from insert ends the call silently, since there is no row to copy
                // into.
                val uri = contentResolver.insert(if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cValues)
                        ?: return
                try {
                    val outputStream = contentResolver.openOutputStream(uri)
                    val fis = FileInputStream(sourcePath)
                    IOUtils.copyStream(fis, outputStream)
                    fis.close()
                    outputStream?.close()
                } catch (e: Exception) {
                    // A failed open or copy is only logged, and the row already inserted stays in
                    // MediaStore.
                    e.printStackTrace()
                }
            } else {
                Global.getApplication().sendBroadcast(Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(File(sourcePath))))
            }
        }
    }
}
