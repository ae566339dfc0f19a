package com.cyvetec.library.base.gesture

import android.view.MotionEvent

/**
 *
 * Function：手势事件分发接口
 *
 */
interface IGestureDelegate {

    /**
     * 返回TouchEvent的X坐标
     */
    fun getTouchX(index: Int): Float

    /**
     * 返回TouchEvent的Y坐标
     */
    fun getTouchY(index: Int): Float

    /**
     * 注册手势事件监听
     */
    fun registerGestureCallback(callback: OnGestureCallback)

    /**
     * 取消手势事件监听
     */
    fun unregisterGestureCallback(callback: OnGestureCallback)

    /**
     * 处理TouchEvent
     */
    fun dispatchTouchEvent(event: MotionEvent?): Boolean

    /**
     * 释放对象
     */
    fun finish()
}
