/*
 * Carries a topic id, an appointment flag and a type code, filled by Gson from the matching JSON
 * keys. Each field is nullable but has a non-null default.
 */
package com.cyvetec.comic.rest.model.API.topicnew

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class AppointmentDetail(
        @SerializedName("topic_id")
        var topicId: String? = "",

        @SerializedName("appointment")
        var appointment: Boolean? = false,

        @SerializedName("type")
        var type: Int? = 0
) : BaseModel() {
}
