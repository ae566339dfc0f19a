/*
 * Callback contract for full-screen state changes and their animation, with durations.
 */
package com.minotia.sortpost.helper

interface IFullScreen {
    //全屏状态改变时回调
    fun onScreenChanged(isFullScreen: Boolean, duration: Long)

    //全屏状态改变时回调
    fun onScreenAnimated(isFullScreen: Boolean, duration: Long)
}
