/*
 * Sends trace messages under one fixed tag, and only while LogUtils.enabled is true; logCall
 * formats its entry as "className: methodName".
 */
package com.cyvetec.library.arch.util

import com.cyvetec.library.base.utils.LogUtils

class Logger {
    companion object {

        fun logCall(className: String, methodName : String) {
            if (LogUtils.enabled) {
                LogUtils.trace("KKArchitecture_Logger", "$className: $methodName")
            }
        }

        fun log(msg: String) {
            if (LogUtils.enabled) {
                LogUtils.trace("KKArchitecture_Logger", msg)
            }
        }

    }
}
