package com.cyvetec.library.image.callback

import android.graphics.Bitmap
import com.cyvetec.library.image.request.param.IBitmapFactory
import com.cyvetec.library.image.request.param.KKCacheKey

/**
 * KKImagePostProcessor
 * 后处理器
 *
 */
interface KKImagePostProcessor {

    /**
     * 处理
     *
     * @param sourceBitmap  原bitmap对象
     * @param bitmapFactory  创建bitmap的factory
     * @return 处理后的bitmap对象
     */
    fun process(sourceBitmap: Bitmap, bitmapFactory: IBitmapFactory): Bitmap?

    /**
     * 获取key
     *
     * @return key
     */
    fun getCacheKey(): KKCacheKey?

    /**
     * 进入内存时处理回调
     *
     * @param bitmap 获取bitmap对象
     */
    fun onPostProcessed(bitmap: Bitmap)

    /**
     * 处理器名字
     *
     * @return 处理器名字
     */
    fun getProcessorName(): String
}
