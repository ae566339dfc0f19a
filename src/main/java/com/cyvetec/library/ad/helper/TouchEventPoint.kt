package com.cyvetec.library.ad.helper

/**
 * 一次点击的按下/抬起坐标(相对 View 与屏幕)，-999 表示未知
 */
class TouchEventPoint(
    var downX: Int = UNKNOWN,
    var downY: Int = UNKNOWN,
    var upX: Int = UNKNOWN,
    var upY: Int = UNKNOWN
) {
    /**
     * Screen coordinates, set separately through setRawPoints; each stays UNKNOWN until then.
     */
    var rawDownX: Int = UNKNOWN
    var rawDownY: Int = UNKNOWN
    var rawUpX: Int = UNKNOWN
    var rawUpY: Int = UNKNOWN

    /** 触点即按下的位置 */
    val touchX: Int
        get() = downX

    val touchY: Int
        get() = downY

    fun setPoints(downX: Int, downY: Int, upX: Int, upY: Int) {
        this.downX = downX
        this.downY = downY
        this.upX = upX
        this.upY = upY
    }

    fun setRawPoints(rawDownX: Int, rawDownY: Int, rawUpX: Int, rawUpY: Int) {
        this.rawDownX = rawDownX
        this.rawDownY = rawDownY
        this.rawUpX = rawUpX
        this.rawUpY = rawUpY
    }

    companion object {
        const val UNKNOWN = -999
    }
}
