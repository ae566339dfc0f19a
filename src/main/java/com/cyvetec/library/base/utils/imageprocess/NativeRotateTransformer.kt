/*
 * Passes the bitmap, angle and recycle flag unchanged to BitmapProcessorNative.rotate and returns
 * its result as is.
 */
package com.cyvetec.library.base.utils.imageprocess

import android.graphics.Bitmap

/** 基于 native 实现的旋转变换。 */
class NativeRotateTransformer(private val rotation: Int) : BitmapTransformer {

    override fun transform(inBitmap: Bitmap, recycle: Boolean): Bitmap? {
        return BitmapProcessorNative.rotate(inBitmap, rotation, recycle)
    }
}
