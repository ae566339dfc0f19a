/*
 * Saves, compresses, crops and inspects Android bitmaps and image files. saveJpeg, savePng and
 * saveBitmap all go through saveBitmapWithQuality at quality 100, which creates the parent
 * directory and writes the file with Bitmap.compress. compressToBytes shrinks JPEG output by
 * stepping the quality down, and cropToAspectRatio takes a centred crop. getBitmapInfo combines
 * the EXIF rotation, a bounds-only decode and the isJpeg header check into a BitmapInfo. Failures
 * are logged through LogUtils or printed, and are reported as false, null or "".
 */
package com.cyvetec.library.base.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import com.cyvetec.library.base.utils.imageprocess.BitmapInfo
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

object ImageUtils {
    @JvmStatic
    fun saveJpeg(path: String?, bitmap: Bitmap?): Boolean {
        return saveBitmap(path, bitmap, Bitmap.CompressFormat.JPEG)
    }

    @JvmStatic
    fun savePng(path: String?, bitmap: Bitmap?): Boolean {
        return saveBitmap(path, bitmap, Bitmap.CompressFormat.PNG)
    }

    @JvmStatic
    fun saveBitmap(path: String?, bitmap: Bitmap?, format: Bitmap.CompressFormat): Boolean {
        return saveBitmapWithQuality(path, bitmap, format, 100)
    }

    @JvmStatic
    fun saveBitmapWithQuality(path: String?, bitmap: Bitmap?, format: Bitmap.CompressFormat, quality: Int): Boolean {
        if (bitmap == null || path == null || path.isBlank()) return false
        var fos: FileOutputStream? = null
        try {
            var file = File(path)
            FileUtils.ensureDirectory(file.parentFile)
            fos = FileOutputStream(path)
            val result = bitmap.compress(format, quality, fos)
            // The stream is closed and nulled before returning, so the finally block does not
            // close it again.
            IOUtils.closeQuietly(fos)
            fos = null
            return result
        } catch (e: Exception) {
            LogUtils.errorFormat("ImageUtils", "${e.printStackTrace()}")
        } finally {
            IOUtils.closeQuietly(fos)
        }
        return false
    }

    @JvmStatic
    fun compressToBytes(bitmap: Bitmap?, maxSize: Int): ByteArray? {
        if (bitmap == null) return null
        var baos = ByteArrayOutputStream()
        var bytes: ByteArray? = null
        try {
            var quality = 100
            if (maxSize > 0) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                while (baos.toByteArray().size > maxSize) {
                    baos.reset()
                    quality -= 10
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
                }
            }
            bytes = baos.toByteArray()
        } catch (e: Exception) {
            LogUtils.errorFormat("ImageUtils", "${e.printStackTrace()}")
        } finally {
            IOUtils.closeQuietly(baos)
        }
        return bytes
    }

    @JvmStatic
    fun cropToSquare(origin: Bitmap?): Bitmap? {
        return cropToAspectRatio(origin, 1f)
    }

    @JvmStatic
    fun cropToAspectRatio(bitmap: Bitmap?, aspectRatio: Float): Bitmap? {
        // Returns null for a null input, a zero-sized bitmap, or when createBitmap throws.
        if (bitmap == null) return null
        var width = bitmap.getWidth().toFloat()
        var height = bitmap.getHeight().toFloat()
        var result: Bitmap? = null
        if (width > 0 && height > 0) {
            var finalWidth = 0f
            var finalHeight = 0f
            var xStart = 0f
            var yStart = 0f
            // For a 400x300 bitmap with ratio 1, 400/300 > 1, so the crop is 300x300 starting at
            // x=(400-300)/2=50. For 300x400 the else branch gives 300x300 at y=50. All offsets and
            // sizes are truncated by toInt.
            if (width / height > aspectRatio) {
                finalWidth = height * aspectRatio
                finalHeight = height
                xStart = (width - finalWidth) / 2
            } else {
                finalWidth = width
                finalHeight = width / aspectRatio
                yStart = (height - finalHeight) / 2
            }
            try {
                result = Bitmap.createBitmap(bitmap, xStart.toInt(), yStart.toInt(), finalWidth.toInt(), finalHeight.toInt(), null, false)
            } catch (e: Exception) {
                LogUtils.errorFormat("ImageUtils", "${e.printStackTrace()}")
            }
        }
        return result
    }

    @JvmStatic
    fun getMimeType(localFile: String): String {
        try {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(localFile, options)
            return options.outMimeType
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }

    @JvmStatic
    fun isJpeg(path: String?): Boolean {
        // Compares the first three bytes with a fixed byte signature. Empty paths, files shorter
        // than three bytes and read errors all give false.
        if (path == null || path.isEmpty()) return false
        val header = ByteArray(3)
        var inputStream: FileInputStream? = null
        try {
            inputStream = FileInputStream(path)
            if (inputStream!!.read(header) < header.size) {
                return false
            }
            val (first, second, third) = header
            return first == 0xFF.toByte() && second == 0xD8.toByte() && third == 0xFF.toByte()
        } catch (e: Exception) {
            LogUtils.error("ImageUtils", e, "Failed to parse file")
        } finally {
            IOUtils.closeQuietly(inputStream)
        }
        return false
    }

    @JvmStatic
    fun getBitmapInfo(path: String?): BitmapInfo? {
        // Reads the rotation first, then does a bounds-only decode for the width and height, then
        // runs a separate header check; each of these opens the file on its own.
        if (path == null || path.isEmpty()) return null
        val degree = getExifRotation(path)
        val option = BitmapFactory.Options()
        option.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, option)
        return BitmapInfo(degree, option.outWidth, option.outHeight, isJpeg(path))
    }

    @JvmStatic
    fun getExifRotation(path: String): Int {
        var degree = 0
        try {
            val exifInterface = ExifInterface(path)
            val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)
            degree = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: IOException) {
            LogUtils.error("ImageUtils", e, e.message)
        }
        return degree
    }
}
