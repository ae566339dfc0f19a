package com.cyvetec.library.ad.nativ.sdk

/**
 * 广告图片宽高比的校验规则：按普通信息流、宫格信息流校验，或不校验
 */
enum class LegalImageAspect {
    COMMON_FEED,
    GRID_FEED,
    /**
     * UN_CHECK accepts an image of any aspect ratio.
     */
    UN_CHECK
}
