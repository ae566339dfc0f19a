package com.cyvetec.library.base.utils.imageprocess

import android.graphics.Bitmap
import com.cyvetec.library.base.utils.LogUtils

/**
 * 基于 Bitmap.createBitmap 的裁剪变换。
 */
class JavaCropTransformer(
    private val left: Int,
    private val top: Int,
    private val width: Int,
    private val height: Int
) : BitmapTransformer {

    private val tag = "JavaCropTransformer"

    override fun transform(inBitmap: Bitmap, recycle: Boolean): Bitmap? {
        // 裁剪区域覆盖整图时没有实际裁剪，返回
        if (left == 0 && top == 0 && width == inBitmap.width && height == inBitmap.height) {
            // This path returns before the try, so inBitmap is never recycled here and the caller
            // gets the same object back.
            return inBitmap
        }
        try {
            // An area outside the bitmap makes createBitmap throw IllegalArgumentException; it is
            // logged and null returned.
            return Bitmap.createBitmap(inBitmap, left, top, width, height)
        } catch (e: Exception) {
            LogUtils.error(tag, e, e.message)
        } finally {
            if (!recycle) {
                inBitmap.recycle()
            }
        }
        return null
    }
}
