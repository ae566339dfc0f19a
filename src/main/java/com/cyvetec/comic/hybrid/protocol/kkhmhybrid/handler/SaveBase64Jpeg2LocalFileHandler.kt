/*
 * Decodes a base64 JPEG sent by the page and re-encodes it at quality 100 into a time-stamped file
 * in the image save directory. It does this only after the write-storage permission is granted,
 * then replies with the file path and asks the system to index the new file. The request is parsed
 * first, then the permission helper's granted or denied callback runs, and replies go out through
 * the inherited sendResponse and sendSuccessResponse. The isSuccess flag is shared between the
 * catch and finally blocks, so the success reply follows only a write that threw nothing.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.content.Intent
import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.comic.hybrid.uitls.HybridLogger
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.Base64Utils
import com.cyvetec.library.base.utils.FileUtils
import com.cyvetec.library.base.utils.IOUtils
import com.cyvetec.library.permission.PermissionHelper
import com.cyvetec.utils.FileUtil
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import unnamed.ProtocolError

@HybridEvent
class SaveBase64Jpeg2LocalFileHandler : AbsHybridHandler() {

    companion object {}

    override fun handleRequest(request: Request, callback: EventCallback) {
        // Checks that imgData is a String; the getString on the next lines relies on that key
        // being present.
        checkParamType(request.params, "imgData", String::class.java)
        val json = request.params!!
        val imgData = json.getString("imgData")
        // Example name: KKH5Image_1700000000000.jpeg, taken from the current epoch milliseconds.
        val imgFileName = "KKH5Image_${System.currentTimeMillis()}.jpeg"
        // Only this exact data-URL prefix is stripped; a payload carrying any other prefix reaches
        // the decoder unchanged.
        val coreData = imgData.replace("data:image/jpeg;base64,", "")
        val imgByteArray = Base64Utils.decode(coreData)
        // A null decode result means the base64 text was unusable, so the handler replies with a
        // client error and returns before asking for permission or touching the disk.
        if (imgByteArray == null) {
            sendResponse(ProtocolError.CLIENT_ERROR.code, "base64解析异常")
            return
        }
        val dirPath = FileUtil.getImageSaveDir()
        val dirFile = File(dirPath)
        val filePath = "$dirPath/$imgFileName"
        var isSuccess = true
        PermissionHelper.with(Global.getApplication()).runtime()
            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .onGranted {
                // The directory chain must exist before FileOutputStream opens the path, or the
                // open throws and ends in the error reply.
                FileUtils.makeDirs(dirFile)
                var outputStream: OutputStream? = null
                try {
                    outputStream = FileOutputStream(filePath)
                    // decodeByteArray returns null for bytes that are not a decodable image; the
                    // chained compress call then throws, and the catch turns that into an error
                    // reply.
                    BitmapFactory.decodeByteArray(imgByteArray, 0, imgByteArray.size)
                        .compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                    outputStream.flush()
                    outputStream.close()
                } catch (e: Exception) {
                    isSuccess = false
                    HybridLogger.instance.logInfo(
                            "SaveImageHandler",
                            "write file error, message: ${e.message} "
                    )
                    sendResponse(ProtocolError.CLIENT_ERROR.code, e.message)
                } finally {
                    // closeQuietly covers the paths where an exception skipped the explicit close;
                    // after a normal close it has nothing left to release.
                    IOUtils.closeQuietly(outputStream)
                    if (isSuccess) {
                        val rep = JSONObject().apply {
                            put("imgFilePath", filePath)
                        }
                        sendSuccessResponse(rep)
                    }
                }
                // Let the media scanner pick up the new image
                if (Build.VERSION.SDK_INT >= 19) {
                    // The completion callback passes the scanner's content URI to an
                    // ACTION_MEDIA_SCANNER_SCAN_FILE broadcast.
                    MediaScannerConnection.scanFile(Global.getApplication(), arrayOf(filePath), null) { path, uri ->
                        val callbackIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        callbackIntent.data = uri
                        Global.getApplication().sendBroadcast(callbackIntent)
                    }
                } else {
                    // Below API 19 the whole parent directory is announced through an
                    // ACTION_MEDIA_MOUNTED broadcast instead of a single-file scan.
                    val parent = File(filePath).parent
                    val dir = File(parent)
                    Global.getApplication().sendBroadcast(
                            Intent(
                                    Intent.ACTION_MEDIA_MOUNTED,
                                    Uri.fromFile(dir.absoluteFile)
                            )
                    )
                }
            }.onDenied {
                // Denial is reported as a business error, not a client error.
                sendResponse(ProtocolError.BIZ_ERROR.code, "用户拒绝授予文件写权限")
            }.start()
    }

}
