package com.cyvetec.library.ad.nativ.view

/**
 * 原生广告 View 的绘制方式
 */
enum class NativeViewOperationType {
    SELF_DRAWING_FEED,
    FEED_DRAWING_BANNER,
    NATIVE_DRAWING_BANNER
}
