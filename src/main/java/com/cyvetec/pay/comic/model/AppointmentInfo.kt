/*
 * Gson-mapped appointment flag and start time; the flag is nullable, so an explicit JSON null
 * overrides its false default.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName

data class AppointmentInfo(
    @SerializedName("appointment_time_free")
    var appointmentTimeFree: Boolean? = false,
    @SerializedName("time_free_start_time")
    val timeFreeStartTime: String? = null
)
