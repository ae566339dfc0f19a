package com.cyvetec.ad.view.innerfullview

/**
 * 图片广告展示动画状态
 */
enum class ViewState{
    /**
     * 初始状态
     */
    IDLE,
    /**
     * 获取广告物料状态
     */
    WAIT_RESOURCE,
    /**
     * 准备展示状态
     */
    PREPARE_SHOWING,
    /**
     * 展示状态
     */
    SHOWING,
    /**
     * 消失状态
     */
    DISMISSING,
    /**
     * 获取物料错误
     */
    ERROR
}
