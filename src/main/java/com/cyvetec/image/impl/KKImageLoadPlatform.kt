/*
 * Entry point for the image stack: init passes the builder to the ImageLoadManager singleton, and
 * clearMemory empties the Fresco pipeline's memory caches while leaving its disk caches in place.
 */
package com.cyvetec.image.impl

import android.content.Context
import com.facebook.drawee.backends.pipeline.Fresco
import com.cyvetec.fresco.ImageLoadManager
import com.cyvetec.library.image.request.KKImageInitBuilder

/**
 * KKImageLoadPlatform
 *
 */
class KKImageLoadPlatform {

    fun init(builder: KKImageInitBuilder) {
        ImageLoadManager.getInstance().init(builder)
    }

    /**
     * 清理内存缓存
     */
    fun clearMemory(context: Context) {
        Fresco.getImagePipeline().clearMemoryCaches()
    }
}
