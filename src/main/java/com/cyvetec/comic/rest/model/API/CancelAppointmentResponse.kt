/*
 * Same shape as AppointmentResponse: an optional appointment_text string defaulting to null.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class CancelAppointmentResponse(
    @SerializedName("appointment_text")
    val appointmentText: String? = null
): BaseModel()
