/*
 * Base touch helper that holds an optional callback taking an Int code and the motion event.
 */
package com.cyvetec.video.player.protocol.help

import android.view.MotionEvent

/**
 * 手势事件处理
 **/
abstract class BaseVideoPlayerViewTouchHelp : IVideoPlayerViewTouchHelp{

    var touchListener: ((Int, MotionEvent?) -> Unit)? = null
}
