/*
 * Debug and error logging under the KKViewExposure tag, silent until setEnabled(true) is called;
 * messages are dropped while logging is disabled.
 */
package com.cyvetec.library.view.exposure.util

import android.util.Log

object ViewExposureLog {
    private var enabled = false

    fun setEnabled(enable: Boolean) {
        enabled = enable
    }

    fun debug(msg: String?) {
        if (enabled) {
            Log.d("KKViewExposure", msg)
        }
    }

    fun error(msg: String?) {
        if (enabled) {
            Log.e("KKViewExposure", msg)
        }
    }
}
