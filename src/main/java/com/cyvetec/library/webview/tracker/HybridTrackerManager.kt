package com.cyvetec.library.webview.tracker

object HybridTrackerManager {
    /**
     * Shared, unsynchronized global flags read elsewhere.
     */
    var trackingScene = 0

    var enabled: Boolean = false
}
