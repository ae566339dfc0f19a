package com.cyvetec.library.image.callback

import com.cyvetec.library.image.request.param.KKAnimationInformation
import com.cyvetec.library.image.request.param.KKImageInfo

/**
 * KKImageLoadCallback
 * 图片加载回调
 *
 */
interface KKImageLoadCallback {

    /**
     * 图片设置
     *
     * @param isSingleImage 是否是单图
     * @param imageInfo 图片信息
     * @param imageInformation 图片信息
     */
    fun onImageSet(isSingleImage: Boolean, imageInfo: KKImageInfo?, imageInformation: KKAnimationInformation?)

    /**
     * 开始
     *
     * @param isSingleImage 是否是单图
     */
    fun onStart(isSingleImage: Boolean)

    /**
     * 结束
     *
     * @param isSingleImage
     */
    fun onEnd(isSingleImage: Boolean)

    /**
     * 释放
     */
    fun onRelease()

    /**
     * 过程失败
     *
     * @param throwable 错误信息
     */
    fun onFailure(throwable: Throwable?)
}
