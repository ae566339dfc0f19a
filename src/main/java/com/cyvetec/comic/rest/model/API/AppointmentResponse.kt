/*
 * Gson-mapped model for appointment_text, an optional string that defaults to null, extending
 * BaseModel.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class AppointmentResponse(
    @SerializedName("appointment_text")
    val appointmentText: String? = null
): BaseModel()
