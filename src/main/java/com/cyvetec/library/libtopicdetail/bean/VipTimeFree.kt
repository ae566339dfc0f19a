/*
 * Holds a time-limited free offer for one comic as parsed by Gson: the activity start and end
 * times plus a current_time from the same payload, all Long, alongside a count and a type code.
 */
package com.cyvetec.library.libtopicdetail.bean

import com.google.gson.annotations.SerializedName

data class VipTimeFree(
    @SerializedName("activity_end_time")
    val activityEndTime: Long = 0,
    @SerializedName("activity_start_time")
    val activityStartTime: Long = 0,
    @SerializedName("comic_id")
    val comicId: Int = 0,
    @SerializedName("comic_title")
    val comicTitle: String = "",
    @SerializedName("current_time")
    val currentTime: Long = 0,
    @SerializedName("time_free_count")
    val timeFreeCount: Int = 0,
    @SerializedName("time_free_type")
    val timeFreeType: Int = 0
)
