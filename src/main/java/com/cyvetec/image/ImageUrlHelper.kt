/*
 * Null-safe checks of an integer media type code against ImageUrlType values. A null code never
 * matches, and isGifOrWebp is true when either the GIF or the WEBP check passes.
 */
package com.cyvetec.image

/**
 * ImageUrl工具帮助类
 *
 */
object ImageUrlHelper {

    /**
     * 判断是否是gif图片
     */
    @JvmStatic
    fun isGif(type: Int?): Boolean {
        return type != null && type == ImageUrlType.GIF.value
    }

    /**
     * 判断是否是webp图片
     */
    @JvmStatic
    fun isWebp(type: Int?): Boolean {
        return type != null && type == ImageUrlType.WEBP.value
    }

    @JvmStatic
    fun isVideo(type: Int?): Boolean {
        return type != null && type == ImageUrlType.VIDEO.value
    }

    @JvmStatic
    fun isGifOrWebp(type: Int?): Boolean {
        return isGif(type) || isWebp(type)
    }
}
