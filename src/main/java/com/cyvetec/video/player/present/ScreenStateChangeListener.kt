package com.cyvetec.video.player.present

/**
 * Both states are plain ints, passed on as reported.
 */
interface ScreenStateChangeListener {
    /**
     * callback when screen state changed
     * @param oldState screen state before
     * @param newState screen state after
     */
    fun onScreenStateChanged(oldState: Int, newState: Int)
}
