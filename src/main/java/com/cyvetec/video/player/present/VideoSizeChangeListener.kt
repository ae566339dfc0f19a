/*
 * Receives the width, height and a third value from VideoPlayStatePresent on each
 * infoVideoSizeEvent.
 */
package com.cyvetec.video.player.present

interface VideoSizeChangeListener {
    fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int, rotationDegree: Int)
}
