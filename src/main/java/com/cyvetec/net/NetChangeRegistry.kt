package com.cyvetec.net

import com.cyvetec.library.base.manager.net.NetworkMonitor

/**
 * Starts watching connectivity changes for the app and registers the app-wide tips on them; only
 * the first call does anything.
 */
object NetChangeRegistry {

    private var initialized = false

    @Synchronized
    fun init() {
        if (initialized) {
            return
        }
        initialized = true
        NetworkMonitor.registerReceiver()
        NetworkMonitor.addListener(NetChangeTipsManager)
    }
}
