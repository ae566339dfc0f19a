/*
 * Receives periodic playback progress with current position, duration and model.
 */
package com.cyvetec.video.player.present

interface PlayProgressListener {

    fun onProgress(current: Int, duration: Int, videoModel: Any?)
}
