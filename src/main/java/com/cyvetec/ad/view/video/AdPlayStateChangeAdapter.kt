/*
 * Gives every playback callback an empty body and keeps the interface's empty onProgressUpdate. An
 * instance can be registered where a listener is required but no reaction is wanted.
 */
package com.cyvetec.ad.view.video

/**
 * 播放状态变更appter
 *
 */

class AdPlayStateChangeAdapter : AdPlayStateChangeListener{
    override fun onPlayPrepared() {
    }

    override fun onPlayCompleted() {
    }

    override fun onPlayError() {
    }

    override fun onBufferStart() {
    }

    override fun onPlayPause() {
    }

    override fun onPlayResume() {
    }

    override fun onPlayStart() {
    }

    override fun onPlayProgress(position: Int, currentTimeMs: Int, bufferPercentage: Int) {
    }

    override fun onPlayEvent(what: Int, arg1: Int, arg2: Any?) {
    }

    override fun onBufferEnd() {
    }

}
