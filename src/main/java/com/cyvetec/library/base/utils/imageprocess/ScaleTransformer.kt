/*
 * Crops the source bitmap to srcRect, limited to its bounds, and draws that region stretched into
 * a new ARGB_8888 bitmap the size of dstRect.
 */
package com.cyvetec.library.base.utils.imageprocess

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect

/**
 *
 * 裁剪 + 缩放变换，srcRect 与 dstRect 不等尺寸时执行拉伸绘制。
 */
class ScaleTransformer(private val srcRect: Rect, private val dstRect: Rect) : BitmapTransformer {

    override fun transform(inBitmap: Bitmap, recycle: Boolean): Bitmap {
        val result = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val clipRect = Rect(srcRect)
        // For example, srcRect (-10,0,50,50) on a 40x40 bitmap becomes (0,0,40,40) before being
        // stretched into dstRect.
        clipRect.intersect(0, 0, inBitmap.width, inBitmap.height)
        canvas.drawBitmap(inBitmap, clipRect, dstRect, Paint())
        // 未被要求回收时由本变换接管输入的释放
        if (!recycle) {
            inBitmap.recycle()
        }
        return result
    }
}
