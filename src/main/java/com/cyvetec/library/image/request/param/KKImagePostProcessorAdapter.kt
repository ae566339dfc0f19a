/*
 * A no-op base implementation of KKImagePostProcessor; subclasses override only the callbacks they
 * need.
 */
package com.cyvetec.library.image.request.param

import android.graphics.Bitmap
import com.cyvetec.library.image.callback.KKImagePostProcessor

open class KKImagePostProcessorAdapter : KKImagePostProcessor {

    /**
     * Returns null by default, so no processed bitmap is created.
     */
    override fun process(destBitmap: Bitmap, factory: IBitmapFactory): Bitmap? {
        return null
    }

    /**
     * No cache key unless a subclass supplies one.
     */
    override fun getCacheKey(): KKCacheKey? = null


    override fun onPostProcessed(bitmap: Bitmap) {

    }

    override fun getProcessorName(): String {
        return "Unknown postprocessor"
    }
}
