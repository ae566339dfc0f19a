/*
 * Keeps one process-wide session id made from a device id plus the current time, and logs every
 * new value.
 */
package com.cyvetec.library.tracker

import com.cyvetec.library.base.utils.LogUtils

/**
 * SessionId生成器
 *
 */
object SessionIdGenerator {

    val TAG: String = SessionIdGenerator::class.java.simpleName
    private var deviceId: String? = null

    /**
     * Stores the device id and builds the first session id from it right away.
     */
    fun init(deviceId: String?) {
        this.deviceId = deviceId
        resetSessionId()
    }

    fun resetSessionId() {
        // For example, deviceId "abc" at 123 ms gives "abc123"; a null deviceId becomes the text
        // "null".
        sessionId = deviceId + System.currentTimeMillis()
    }

    var sessionId: String? = null
        set(value) {
            field = value
            LogUtils.debugFormat(TAG, "sessionId : ", sessionId)
        }
}
