/*
 * Holds one timing record of a network call for a NetRecordItemType: start, end, send, receive and
 * finish times, call id, duration, byte count and the request.
 */
package com.cyvetec.library.net.event

import com.cyvetec.library.net.request.NetRequest

class CycleItem(private var type: NetRecordItemType) {

    var startTime: Long = 0L
        get() = field
        set(value) {
            field = value
        }

    var endTime: Long = 0L
        get() = field
        set(value) {
            field = value
        }

    var sendTime: Long = 0L
        get() = field
        set(value) {
            field = value
        }

    var receiveTime: Long = 0L
        get() = field
        set(value) {
            field = value
        }

    var finishTime: Long = 0L
        get() = field
        set(value) {
            field = value
        }

    var callId: Long = 0L

    var duration: Long = 0L

    var byteCount: Long = 0L

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var netRequest: NetRequest

}
