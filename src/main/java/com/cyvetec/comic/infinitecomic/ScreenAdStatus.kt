package com.cyvetec.comic.infinitecomic

/**
 * 开屏广告的状态
 *
 */
enum class ScreenAdStatus {
    //初始状态
    IDLE,
    //数据加载中
    DATA_LOADING,
    //数据加载成功
    DATA_LOADED_SUCCEED,
    //数据加载异常
    DATA_LOADED_FAILED,
    //动效中
    ANIMATING,
    //展示着广告
    SHOWING,
    //消失
    DISMISSED
}
