/*
 * Event exposing an appointment status, an optional reason and a subscribed flag through read-only
 * getters, with defaults of 0, null and false.
 */
package com.cyvetec.comic.topic.event

import com.cyvetec.library.businessbase.event.BaseEvent

class AppointmentUpdateEvent : BaseEvent() {
    private var status: Int = 0
    private var reason: String? = null
    private var subscribed: Boolean = false

    companion object {}

    fun getStatus() = status

    fun getReason() = reason

    fun isSubscribed() = subscribed
}
