/*
 * Maps a time-limited free activity for a comic from JSON, with start, end and current times as
 * Long values. Every field is nullable because any key may be missing.
 */
package com.cyvetec.comic.librarybusinesscomicbase

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.proguard.IKeepWholeClass

data class VipTimeFreeData(
    @SerializedName("time_free_type")
    val freeType: Int?,
    @SerializedName("activity_start_time")
    val startTime: Long?,
    @SerializedName("activity_end_time")
    val endTime: Long?,
    @SerializedName("comic_id")
    val comicId: Long?,
    @SerializedName("time_free_count")
    val freeCount: Int?,
    // 当前时间
    @SerializedName("current_time")
    val currentTime: Long?,
) : IKeepWholeClass
