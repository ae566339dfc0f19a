package com.cyvetec.library.arch.rv

/**
 *
 * Des：滚动状态回调
 */
interface IScrollListener {
    /**
     * 滚动停止
     */
    fun onScrollStopped();

    /**
     * 滚动状态变化
     * @param newState 新的滚动状态 [RecyclerView.SCROLL_STATE_IDLE, RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING]
     */
    fun onScrollStateChanged(newState: Int)

    /**
     * 列表滚动
     * @param info 列表滚动信息
     */
    fun onScrolled(info: ScrollInfo)
}
