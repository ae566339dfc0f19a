/*
 * Receives a call from VideoPlayStatePresent on every eventResume, whatever the playback state.
 */
package com.cyvetec.video.player.present

interface VideoRenderStartListener {
    fun onVideoRenderStart()
}
