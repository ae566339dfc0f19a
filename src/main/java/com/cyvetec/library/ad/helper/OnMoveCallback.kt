/*
 * Hears when an ad touch moves past the slop, its whole slide on release, and cancellation.
 */
package com.cyvetec.library.ad.helper

internal interface OnMoveCallback {
    /**
     * 移动开始了
     */
    fun onMoveStart(){}

    /**
     * 移动中
     */
    fun onMoveProgress(downX: Int, downY: Int, currentX: Int, currentY: Int)

    /**
     * 移动结束了
     */
    fun onMoveEnd()
}
