/*
 * Moves bitmap data between processes through MemoryFile shared memory. Raw pixels or compressed
 * bytes are streamed out of native buffers into a MemoryFile, and its FileDescriptor is obtained
 * by reflection. Every MemoryFile created here is closed by a delayed task one second after it is
 * filled. compressToFileWithLimit instead writes a file, lowering quality until the file fits a
 * size limit.
 */
@file:JvmName("RemoteProcessorKt")

package com.cyvetec.library.base.utils.imageprocess

import android.graphics.Bitmap
import android.os.MemoryFile
import com.cyvetec.library.base.utils.FileUtils
import com.cyvetec.library.base.utils.ImageUtils
import com.cyvetec.library.base.utils.ReflectUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import java.io.File
import java.io.FileDescriptor

/**
 * The size is fixed from bis.available() before copying; chunks of up to 4096 bytes are written at
 * an increasing offset, e.g. 10000 bytes go as 4096, 4096 and 1808.
 */
private fun streamToMemoryFile(bis: NativeByteArrayInputStream): MemoryFile {
    // 以 nativeBuffer 的字节数创建匿名共享内存
    val memoryFile = MemoryFile("ipc_bitmap_${System.currentTimeMillis()}", bis.available())
    // 在 Java 侧中转一次：nativeBuffer -> buffer -> MemoryFile
    val buffer = ByteArray(4096)
    var offset = 0
    while (bis.available() > 0) {
        val bytesRead = bis.read(buffer)
        memoryFile.writeBytes(buffer, 0, offset, bytesRead)
        offset += bytesRead
    }
    // The returned MemoryFile is closed by this scheduled task one second later.
    ThreadPoolUtils.scheduleDelayed(Runnable {
        memoryFile.close()
    }, 1000L)
    return memoryFile
}

internal fun Bitmap.toMemoryFile(): MemoryFile {
    // The native pixel stream is closed in finally even if copying throws.
    val bis = BitmapProcessorNative.getPixelStream(this)
    try {
        return streamToMemoryFile(bis)
    } finally {
        bis.close()
    }
}

internal val MemoryFile.fileDescriptor: FileDescriptor
    @Suppress("DEPRECATION")
    get() {
        // Calls the declared getFileDescriptor method on MemoryFile through reflection.
        val m = ReflectUtils.findDeclaredMethod(javaClass, "getFileDescriptor")
        return ReflectUtils.invokeMethod(m, this)
    }

/**
 * 压缩并写入文件，超过体积上限时逐步调低质量。
 */
internal fun compressToFileWithLimit(
        path: String?,
        bitmap: Bitmap,
        isFormatJPEG: Boolean,
        format: Bitmap.CompressFormat,
        initialQuality: Int,
        maxSize: Int
) {
    // A null or empty path writes nothing.
    if (path.isNullOrEmpty()) {
        return
    }
    val desFile = File("${path}_temp")
    var quality = initialQuality
    // Quality steps down by 5 while it stays above 5, e.g. starting at 80 it tries 80, 75 and so
    // on down to 10 at most; the last file written is renamed to the path whether or not it fits.
    while (quality > 5) {
        // isFormatJPEG forces JPEG output regardless of format.
        if (isFormatJPEG || format == Bitmap.CompressFormat.JPEG) {
            ImageUtils.saveBitmapWithQuality(
                    desFile.absolutePath,
                    bitmap,
                    Bitmap.CompressFormat.JPEG,
                    quality
            )
        } else if (format == Bitmap.CompressFormat.PNG) {
            ImageUtils.saveBitmapWithQuality(
                    desFile.absolutePath,
                    bitmap,
                    Bitmap.CompressFormat.PNG,
                    quality
            )
        } else if (format == Bitmap.CompressFormat.WEBP) {
            ImageUtils.saveBitmapWithQuality(
                    desFile.absolutePath,
                    bitmap,
                    Bitmap.CompressFormat.WEBP,
                    quality
            )
        }
        // 如果已经压个一次还是大于指定的最大大小,这里减少质量,再压一次
        val size = FileUtils.getFileSize(desFile.absolutePath)
        if (size <= maxSize) {
            break
        }
        quality -= 5
    }
    desFile.renameTo(File(path))
}


internal fun Bitmap.toCompressedMemoryFile(
        initialQuality: Int,
        maxSize: Int,
        format: Bitmap.CompressFormat
): MemoryFile {
    var baos: NativeByteArrayOutputStream? = null
    var bais: NativeByteArrayInputStream? = null
    try {
        var quality = initialQuality
        // Each pass compresses into a fresh native stream, and quality is lowered by 2 after
        // compressing, so the kept output used quality + 2. The loop stops when the output fits
        // maxSize or quality falls below 0.
        do {
            if (baos != null) {
                // The previous, oversized output is released before a new stream is created.
                baos.close()
            }
            baos = NativeByteArrayOutputStream.create()
            compress(format, quality, baos)
            // 如果压缩后大于指定的最大大小,这里减少质量,再压一次
            quality -= 2
        } while (baos!!.bytesWritten > maxSize && quality >= 0)
        bais = baos.toInputStream()

        return streamToMemoryFile(bais!!)
    } finally {
        // Both native streams are closed after the bytes have been copied into the MemoryFile.
        baos?.close()
        bais?.close()
    }
}
