/*
 * Keeps a single on/off flag for the ECDN accelerator; start and stop set it and log, and
 * interceptors read it through isEnabled.
 */
package com.cyvetec.app.accelertor.ecdn

import com.cyvetec.app.accelertor.INetAccelerator
import com.cyvetec.library.base.utils.LogUtils

object ECdnAccelerator : INetAccelerator {

    /**
     * Volatile, so a change made by start or stop is seen by network threads calling isEnabled.
     */
    @Volatile
    private var enabled = false

    fun isEnabled(): Boolean {
        return enabled
    }

    override fun start() {
        LogUtils.trace(TAG, "start EcdnAccelerator")
        enabled = true
    }

    override fun stop() {
        LogUtils.trace(TAG, "stop EcdnAccelerator")
        enabled = false
    }

    private const val TAG = "EcdnAccelerator"
}
