/*
 * Reads EXIF rotation, measures and decodes image files at a reduced sample size (whole or a
 * cropped region), maps crop rectangles between displayed and stored orientation, and
 * JPEG/PNG-compresses bitmaps under a byte limit. getImageSize and getExifRotation describe the
 * image as displayed after rotation, and calculateInSampleSize turns those sizes into a decode
 * factor. computeRotatedRect maps a crop chosen on the displayed image back into the stored pixel
 * grid that decodeSampled reads. Decoding and compression report through callbacks instead of
 * return values, with a title and message on failure.
 */
package com.cyvetec.library.base.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.media.ExifInterface
import android.net.Uri
import android.os.ParcelFileDescriptor
import com.cyvetec.library.base.Global
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

object BitmapUtils {
    /**
     * Receives the encoded bytes with the quality that produced them, or a title and a message
     * that is null when the size limit simply could not be met.
     */
    interface CompressCallback {
        fun onSuccess(bytes: ByteArray, quality: Int)
        fun onError(title: String, message: String?)
    }

    /**
     * The inSampleSize passed to onSuccess is the factor actually used, which can be larger than
     * the one requested.
     */
    interface BitmapCallback {
        fun onSuccess(bitmap: Bitmap, inSampleSize: Int)
        fun onError(title: String, message: String)
    }

    @JvmStatic
    fun getExifRotation(path: String): Int {
        // Stays 0 when the file cannot be read or has no orientation tag.
        var rotation = 0
        try {
            val exif = ExifInterface(path)
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)

            // Only the three pure rotations map to degrees; mirrored or transposed orientations
            // and unknown values give 0.
            rotation = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return rotation
    }

    @JvmStatic
    fun calculateInSampleSize(srcWidth: Int, srcHeight: Int, reqWidth: Int, reqHeight: Int): Int {
        val heightRatio = srcHeight.toFloat() / reqHeight
        val widthRatio = srcWidth.toFloat() / reqWidth
        // Uses the larger ratio so both sides fit: a 4000x3000 source with a 1000x1000 request
        // gives ratios 4 and 3, so 4.
        val inSampleSize = floor(max(widthRatio, heightRatio).toDouble()).toInt()
        // A source smaller than the request floors to 0, so the minimum factor 1 is returned.
        return if (inSampleSize > 0) inSampleSize else 1
    }


    @JvmStatic
    fun getImageSize(path: String): IntArray {
        val options = BitmapFactory.Options()
        // Only the bounds are read, so no pixel memory is allocated.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        val rotation = getExifRotation(path)
        // For 90 or 270 degrees the stored width and height are swapped to give the displayed
        // size.
        return if (rotation == 90 || rotation == 270) {
            intArrayOf(options.outHeight, options.outWidth)
        } else {
            intArrayOf(options.outWidth, options.outHeight)
        }
    }


    /** Same as [decodeSampled]. */
    @JvmStatic
    fun loadBitmap(path: String?, cropRect: Rect?, inSampleSize: Int, callback: BitmapCallback) =
        decodeSampled(path, cropRect, inSampleSize, callback)

    @JvmStatic
    fun decodeSampled(path: String?, cropRect: Rect?, inSampleSize: Int, callback: BitmapCallback) {
        if (path.isNullOrEmpty()) {
            callback.onError("文件不合法", ":  path is null")
            return
        }

        val sourceFile = File(path)
        // File.length() returns 0 for a missing file as well as an empty one.
        if (sourceFile.length() <= 0) {
            callback.onError("文件不合法", ":  File length is 0")
            return
        }

        if (inSampleSize <= 0) {
            callback.onError("裁剪图片", ":  input sampleSize is $inSampleSize")
            return
        }

        // The descriptor is opened through the content resolver of the context from Global, using
        // a file URI.
        val parcelFileDescriptor: ParcelFileDescriptor? = try {
            Global.getContext().contentResolver.openFileDescriptor(Uri.fromFile(sourceFile), "r")
        } catch (e: FileNotFoundException) {
            LogUtils.debug(e.message)
            callback.onError("获取原图bitmap", ":  ParcelFileDescriptor is null")
            return
        }

        val fileDescriptor = parcelFileDescriptor!!.fileDescriptor
        val options = BitmapFactory.Options()
        options.inSampleSize = inSampleSize

        // On OutOfMemoryError the sample size doubles and decoding is retried until a bitmap or
        // null comes back, so a requested 2 may be reported as 4 or 8.
        while (true) {
            try {
                val bitmap = if (cropRect != null) {
                    // A region decoder is created on each attempt; cropRect is in stored pixel
                    // coordinates and the returned region is scaled down by the sample size.
                    val regionDecoder = BitmapRegionDecoder.newInstance(fileDescriptor, false)
                    regionDecoder?.decodeRegion(cropRect, options)
                } else {
                    BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options)
                }
                if (bitmap == null) {
                    callback.onError("获取原图bitmap", ":  bitmap is null")
                } else {
                    callback.onSuccess(bitmap, options.inSampleSize)
                }
                break
            } catch (e: OutOfMemoryError) {
                options.inSampleSize = options.inSampleSize * 2
            }
        }
        // Closed only after the loop, since every attempt reads from the same descriptor.
        IOUtils.closeQuietly(parcelFileDescriptor)
    }

    /**
     * Worked example: stored 400x300 with rotation 90 (displayed 300x400) and crop (0,0,100,100);
     * centring on (150,200) gives (-150,-200,-50,-100), rotating by -90 gives (-200,50,-100,150),
     * and offsetting by the stored centre (200,150) gives (0,200,100,300), the stored bottom-left
     * corner.
     */
    fun computeRotatedRect(cropRectLeft: Int, cropRectTop: Int, cropRectRight: Int, cropRectBottom: Int, imageWidth: Int, imageHeight: Int, exifRotation: Int): Rect {
        if (exifRotation != 90 && exifRotation != 180 && exifRotation != 270) {
            return Rect(cropRectLeft, cropRectTop, cropRectRight, cropRectBottom)
        }
        val width = (if (exifRotation == 90 || exifRotation == 270) imageHeight else imageWidth) / 2f
        val height = (if (exifRotation == 90 || exifRotation == 270) imageWidth else imageHeight) / 2f
        val rect = RectF(cropRectLeft - width, cropRectTop - height, cropRectRight - width, cropRectBottom - height)
        val rectF = RectF(rect)
        if (exifRotation == 90 || exifRotation == 180 || exifRotation == 270) {
            val matrix = Matrix()
            matrix.postRotate(-exifRotation.toFloat())
            matrix.mapRect(rectF, rect)
        }

        // Shifts back from the centre to the stored image's origin, using the unrotated width and
        // height.
        rectF.offset(imageWidth / 2f, imageHeight / 2f)
        // Left and top are capped at size minus one, right and bottom at the full size, and all
        // are kept at or above 0.
        return Rect(
                max(0, min(imageWidth - 1, rectF.left.roundToInt())),
                max(0, min(imageHeight - 1, rectF.top.roundToInt())),
                max(0, min(imageWidth, rectF.right.roundToInt())),
                max(0, min(imageHeight, rectF.bottom.roundToInt())))
    }


    @JvmStatic
    fun compressBitmap(sourceBitmap: Bitmap, format: Bitmap.CompressFormat, maxSize: Int, callback: CompressCallback) {
        // Starts at the highest quality and lets compressToSize lower it step by step.
        return compressToSize(sourceBitmap, format, 100, maxSize, callback)
    }

    /**
     * @param quality Hint to the compressor, 0-100. 0 meaning compress for small size and loss.
     * @param maxSize [@range (0, n]] 单位 bytes
     */
    @JvmStatic
    fun compressToSize(sourceBitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int, maxSize: Int, callback: CompressCallback) {
        val baos = ByteArrayOutputStream()
        var quality = quality
        var success = false
        var errMsg: String? = null
        try {
            sourceBitmap.compress(format, quality, baos)
            // Each pass lowers quality by 5, floored at 5, and the pass at 5 is the last; PNG
            // output ignores quality, so its size does not change between passes.
            while (baos.toByteArray().size > maxSize) {
                baos.reset()
                quality -= 5
                if (quality <= 5) quality = 5
                sourceBitmap.compress(format, quality, baos)
                if (quality == 5) break
            }
            // Success depends only on the final output fitting, so a bitmap still too large at
            // quality 5 goes to onError with a null message.
            success = baos.toByteArray().size <= maxSize
        } catch (e: Exception) {
            errMsg = e.message
            e.printStackTrace()
        } finally {
            // Closing a ByteArrayOutputStream has no effect, so its bytes are still read
            // afterwards.
            IOUtils.closeQuietly(baos)
        }
        if (success) {
            val bytes = baos.toByteArray()
            callback.onSuccess(bytes, quality)
        } else {
            callback.onError("压缩图片", errMsg)
        }
    }
}
