/*
 * Forwards touch and scroll callbacks to every registered listener in registration order and
 * records whether a touch is in progress. Suspension blocks only touch up and touch down, and it
 * also freezes the touching flag.
 */
package com.cyvetec.video.player.manager

class VideoViewTouchListenerManager : VideoViewTouchListener {
    var touching: Boolean = false
    /**
     * When true, touch down/up are dropped and touching keeps its last value, while scroll
     * callbacks still go through.
     */
    private var suspended: Boolean = false
    private val listeners: MutableList<VideoViewTouchListener> = mutableListOf()

    fun setSuspended(suspended: Boolean) {
        this.suspended = suspended
    }

    override fun onTouchUp(fromUser: Boolean, timestamp: Long) {
        if (suspended) {
            return
        }
        touching = false
        listeners.forEach { it.onTouchUp(fromUser, timestamp) }
    }

    override fun onTouchDown(fromUser: Boolean, timestamp: Long) {
        if (suspended) {
            return
        }
        touching = true
        listeners.forEach { it.onTouchDown(fromUser, timestamp) }
    }

    override fun onScroll(distance: Float, position: Int) {
        listeners.forEach { it.onScroll(distance, position) }
    }

    override fun onScrollEnd(distance: Float, position: Int) {
        listeners.forEach { it.onScrollEnd(distance, position) }
    }

    fun addListener(videoViewTouchListener: VideoViewTouchListener) {
        // Duplicates are detected with equals and ignored, and listeners can be added but never
        // removed.
        if (!listeners.contains(videoViewTouchListener)) {
            listeners.add(videoViewTouchListener)
        }
    }
}
