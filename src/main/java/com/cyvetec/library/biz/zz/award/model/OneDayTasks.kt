/*
 * Gson model for one day's task cards plus the day number, defaulting to zero.
 */
package com.cyvetec.library.biz.zz.award.model

import com.google.gson.annotations.SerializedName

data class OneDayTasks(
    @SerializedName("tasks")
    val cards: List<TaskCard>? = null,
    @SerializedName("day")
    val day: Int = 0
)
