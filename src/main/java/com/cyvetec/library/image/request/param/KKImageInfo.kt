/*
 * Wraps an IKKImageInfo and passes its width and height straight through.
 */
package com.cyvetec.library.image.request.param

import com.cyvetec.library.image.proxy.IKKImageInfo

/**
 * 分辨率信息
 */
class KKImageInfo(private val imageInfo: IKKImageInfo) {

    fun getWidth(): Int {
        return imageInfo.width
    }

    fun getHeight(): Int {
        return imageInfo.height
    }
}
