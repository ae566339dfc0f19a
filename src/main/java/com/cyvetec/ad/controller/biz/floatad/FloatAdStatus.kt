package com.cyvetec.ad.controller.biz.floatad

/**
 * 悬浮广告在某广告位上的状态
 */
enum class FloatAdStatus {
    SHOW,
    HIDE,
    CLOSED
}
