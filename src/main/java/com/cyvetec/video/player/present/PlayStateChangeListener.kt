package com.cyvetec.video.player.present

interface PlayStateChangeListener {
    /**
     * callback when play state changed
     * @param preState play state before
     * @param currentState current play state
     */
    fun onPlayStateChanged(preState: Int, currentState: Int, callBackPlayState: Int, currentScreenState: Int)
}
