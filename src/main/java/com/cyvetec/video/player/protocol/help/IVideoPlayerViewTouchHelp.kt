/*
 * Contract for handling a touch event inside a parent view and returning a Boolean.
 */
package com.cyvetec.video.player.protocol.help

import android.view.MotionEvent
import android.view.ViewGroup

/**
 * 手势事件处理
 **/
interface IVideoPlayerViewTouchHelp {

    fun handleTouch(parentView: ViewGroup, motionEvent: MotionEvent?): Boolean
}
