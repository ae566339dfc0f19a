/*
 * Serves bitmap processing to other processes: a processBitmap call carries a BitmapProcessRequest
 * and a callback in its extras. The image is processed locally into a Bitmap, and the result goes
 * back through the callback, either as a written file or as a MemoryFile descriptor. The insert,
 * query, update, delete and getType methods do nothing.
 */
package com.cyvetec.library.base.utils.imageprocess

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.MemoryFile
import android.os.Parcelable
import com.cyvetec.library.base.secondaryproc.IPCCallbackImpl
import com.cyvetec.library.base.utils.ImageUtils

class RemoteBitmapProcessProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        return true
    }

    /**
     * Always returns null, since the answer travels only through the callback in the extras; null
     * extras and unknown method names are ignored.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        extras?.run {
            // The extras need this class's loader before the request Parcelable is read, or it
            // cannot be unmarshalled.
            classLoader = this@RemoteBitmapProcessProvider.javaClass.classLoader
            when (method) {
                "processBitmap" -> processBitmapRequest(this)
            }
        }
        return null
    }

    private fun processBitmapRequest(arg: Bundle) {
        val callback = IPCCallbackImpl.fromBundle(arg)
        val request = arg.getParcelable<Parcelable>("request") as? BitmapProcessRequest
        if (request == null) {
            // Each early failure reports code 0 with a null bundle, so the caller can only tell
            // failure by the missing result.
            callback.dispatchCallback(0, null)
            return
        }

        // Works on a copy forced to BITMAP output so the processor hands back an in-memory bitmap,
        // while the caller's own outputType decides delivery below.
        val imageRequest = BitmapProcessRequest(request)
        imageRequest.outputType = BitmapProcessRequest.OutputType.BITMAP

        val bitmapInfo = ImageUtils.getBitmapInfo(request.sourcePath) ?: run {
            callback.dispatchCallback(0, null)
            return
        }
        val localProcessor = LocalProcessor(bitmapInfo)
        val bitmap = localProcessor.process(imageRequest).bitmap
        if (bitmap == null) {
            callback.dispatchCallback(0, null)
            return
        }
        val result = BitmapProcessResult()
        result.config = bitmap.config
        result.width = bitmap.width
        result.height = bitmap.height

        var mapFile: MemoryFile? = null
        try {
            when (request.outputType) {
                BitmapProcessRequest.OutputType.LOCAL_FILE ->
                    compressToFileWithLimit(request.outputPath!!, bitmap, bitmapInfo.isJpeg, request.compressFormat, request.quality, request.maxSize)

                BitmapProcessRequest.OutputType.BITMAP ->
                    mapFile = bitmap.toMemoryFile()

                BitmapProcessRequest.OutputType.COMPRESSED_BYTES ->
                    mapFile = bitmap.toCompressedMemoryFile(request.quality, request.maxSize, request.compressFormat)

                else -> {}
            }
        } finally {
            // The finally block always recycles the bitmap and dispatches a result, even when
            // writing the output throws, so the callback fires before the exception propagates.
            bitmap.recycle()

            mapFile?.let {
                result.fileDescriptor = it.fileDescriptor
            }

            val response = Bundle()
            response.putParcelable("result", result)
            callback.dispatchCallback(0, response)

            // The file is closed only after dispatch, so the descriptor is still open when the
            // response reaches the callback.
            mapFile?.close()
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

}
