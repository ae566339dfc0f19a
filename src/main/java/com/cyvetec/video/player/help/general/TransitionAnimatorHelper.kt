/*
 * Keeps current and pending state codes, both starting at -1, which no member reads.
 */
package com.cyvetec.video.player.help.general

/**
 * ItemView元素动画执行管理类
 */

class TransitionAnimatorHelper {
    private val DEFAULT_STATE = -1
    //当前状态
    private var currentState: Int = DEFAULT_STATE
    //待处理状态
    private var pendingState: Int = DEFAULT_STATE

    
}
