package com.cyvetec.library.base.gesture

/**
 *
 * Function：长按事件回调
 *
 */
interface OnLongClickCallback : OnGestureCallback{
    /**
     * 触发长按回调
     */
    fun onLongClick(x: Float, y: Float)
}
