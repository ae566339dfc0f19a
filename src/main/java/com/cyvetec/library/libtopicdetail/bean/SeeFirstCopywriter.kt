package com.cyvetec.library.libtopicdetail.bean

import com.google.gson.annotations.SerializedName

/**
 * 抢先看信息
 */
data class SeeFirstCopywriter(
    @SerializedName("free_time")
    val freeTime: Long = 0L,
    @SerializedName("image_url")
    val imageUrl: String = "",
    @SerializedName("title")
    val title: String = ""
)
