/*
 * Receives play-state changes together with the player view that raised them.
 */
package com.cyvetec.community.video

interface FeedCardVideoPlayerViewPlayStateChangeListener{
    fun onPlayStateChanged(surfaceView: FeedCardVideoPlayerView, state: Int, subState: Int)
}
