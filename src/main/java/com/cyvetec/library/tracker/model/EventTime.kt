/*
 * Holds an event's action time, zero until set, and its session id.
 */
package com.cyvetec.library.tracker.model

import java.io.Serializable

class EventTime : Serializable {
    /**
     * 当前事件发送的时间
     */
    var actTime: Long = 0

    /**
     * 当前事件序列号
     */
    var sessionId: String? = null
}
