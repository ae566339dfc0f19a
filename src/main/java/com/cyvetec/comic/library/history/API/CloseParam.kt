package com.cyvetec.comic.library.history.API

import com.google.gson.annotations.SerializedName

/**
 * What the server needs back when a reminder is closed.
 */
data class CloseParam(
    @SerializedName("page_source")
    var pageSource: Int = 0,
    @SerializedName("activity_type")
    var activityType: Int = 0,
    @SerializedName("activity_id")
    var activityId: Long = 0L,
    @SerializedName("ids")
    var ids: String? = null
)
