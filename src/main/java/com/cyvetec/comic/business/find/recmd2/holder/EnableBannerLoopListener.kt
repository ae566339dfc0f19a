package com.cyvetec.comic.business.find.recmd2.holder

/**
 * 定义自动滚动轮播接口
 */
interface EnableBannerLoopListener {

    /**
     * 设置循环间隔时长
     */
    fun setLoopInterval(interval: Long)

    /**
     * 设置轮播是否开启
     */
    fun setLoopEnabled(enabled: Boolean)
}
