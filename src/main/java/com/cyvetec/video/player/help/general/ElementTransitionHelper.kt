/*
 * Holds an animator helper, a fixed transition duration of 400 and a list of event listeners. Only
 * addEventListener touches any of these.
 */
package com.cyvetec.video.player.help.general

/**
 * 对应的视图元素变化处理帮助类
 */

class ElementTransitionHelper {
    private val cachedSizeHolder = object {}
    private val transitionDuration = 400L
    private val eventListeners = mutableListOf<TransitionEventListener>()
    private val animatorHelper: TransitionAnimatorHelper = TransitionAnimatorHelper()

    /**
     * 添加事件监听器
     */
    fun addEventListener(transitionEventListener: TransitionEventListener) {
        // Duplicates are allowed, and the order of addition is kept.
        eventListeners.add(transitionEventListener)
    }
}
