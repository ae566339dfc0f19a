package com.cyvetec.ad.controller.biz

/**
 * 漫画结尾广告的状态
 */
enum class EndingAdStatus {
    IDLE,
    DATA_LOADING,
    DATA_LOADED_SUCCEED,
    DATA_LOADED_FAILED,
    ANIMATING,
    SHOWING,
    DISMISSED
}
