package com.cyvetec.library.base.utils.imageprocess

import android.graphics.Bitmap

/** 基于 native 实现的裁剪变换。 */
class NativeCropTransformer(
    private val left: Int,
    private val top: Int,
    private val width: Int,
    private val height: Int
) : BitmapTransformer {

    override fun transform(inBitmap: Bitmap, recycle: Boolean): Bitmap? {
        // Bounds checks and recycling are left entirely to BitmapProcessorNative.crop.
        return BitmapProcessorNative.crop(inBitmap, left, top, width, height, recycle)
    }
}
