package com.cyvetec.library.arch.rv

/**
 * Des：RecyclerView滚动信息
 */
class ScrollInfo {
    /** 当前界面第一个长见实例  */
    var firstPosition: Int = -1

    /** 当前界面最后一个长见实例  */
    var lastPosition: Int = -1

    /** X轴滚动距离  */
    var scrollX = 0

    /** Y轴滚动距离  */
    var scrollY = 0
}
