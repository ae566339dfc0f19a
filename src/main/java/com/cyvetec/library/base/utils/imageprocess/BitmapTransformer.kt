/*
 * Contract for one bitmap step, returning the transformed Bitmap or null.
 */
package com.cyvetec.library.base.utils.imageprocess

import android.graphics.Bitmap

/**
 * Title: BitmapTransformer
 */
interface BitmapTransformer {
    fun transform(bitmap: Bitmap, recycle: Boolean): Bitmap?
}
