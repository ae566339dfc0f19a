package com.cyvetec.ad.controller.base

import androidx.recyclerview.widget.RecyclerView

/**
 * 广告控制扩展
 *
 */
interface IScrollOperation {

    /***
     * 获取广告位置
     */
    fun findAdPosition(recyclerView: RecyclerView): Int

    /**
     * 当前列表定位到某个广告位置
     */
    fun scrollToAd(recyclerView: RecyclerView, adPosition: Int)


    /***
     * 统一处理广告的滚动事件
     */
    fun handleScroll(recyclerView: RecyclerView)

}
