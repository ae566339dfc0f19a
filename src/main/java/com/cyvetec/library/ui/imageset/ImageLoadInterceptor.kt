package com.cyvetec.library.ui.imageset

import com.cyvetec.library.image.preload.PictureModel
import com.cyvetec.library.image.request.KKImageRequestBuilder

/**
 * 图片加载拦截器
 */
interface ImageLoadInterceptor {
    /**
     * image instance creating callback
     * @param position
     * @param imageModel
     * @param requestBuilder
     */
    fun intercept(position: Int, imageModel: PictureModel, requestBuilder: KKImageRequestBuilder)
}
