/*
 * Rotates a bitmap by a fixed angle with a Matrix. It returns the input itself for whole turns, a
 * new rotated bitmap on success, or null after logging a failure.
 */
package com.cyvetec.library.base.utils.imageprocess

import android.graphics.Bitmap
import android.graphics.Matrix
import com.cyvetec.library.base.utils.LogUtils

/**
 * 基于 Matrix 的旋转变换。
 */
class JavaRotateTransformer(private val rotation: Int) : BitmapTransformer {

    private val tag = "JavaRotateTransformer"

    override fun transform(inBitmap: Bitmap, recycle: Boolean): Bitmap? {
        // 如果旋转的角度是360的整数倍，没有发生实际的旋转，返回
        if (rotation % 360 == 0) {
            return inBitmap
        }
        val matrix = Matrix()
        matrix.postRotate(rotation.toFloat())
        try {
            // The matrix maps the full source rectangle, so at 90 or 270 degrees the result's
            // width and height come out swapped.
            return Bitmap.createBitmap(inBitmap, 0, 0, inBitmap.width, inBitmap.height, matrix, false)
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
