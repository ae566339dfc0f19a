/*
 * Holds a process-wide tracking scene number and enabled flag behind plain getters and setters;
 * they start at 0 and false.
 */
package com.cyvetec.library.webview.tracker

object HybridTrackerManager {
    private var trackingScene = 0

    private var enabled: Boolean = false

    fun getTrackingScene(): Int = trackingScene

    fun setTrackingScene(trackingScene: Int) {
        this.trackingScene = trackingScene
    }

    fun getEnabled(): Boolean = enabled

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
