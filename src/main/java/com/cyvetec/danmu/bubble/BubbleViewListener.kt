package com.cyvetec.danmu.bubble

/**
 * Told when a bubble's background has been prepared and the bubble can be shown.
 */
interface BubbleViewListener {
    /**
     * Show the bubble from this call on, not before its background is ready.
     */
    fun onBubbleReady()
}
