package com.cyvetec.library.arch.base

/**
 * 可由外部（如 H5 协议）开关右滑返回手势的页面
 */
interface ISwipeBackActivity {
    /**
     * false turns the swipe-back gesture off; true turns it on again.
     */
    fun setSwipeBackEnable(enable: Boolean)
}
