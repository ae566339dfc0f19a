/*
 * Carries a video's metadata, with separate URL, width and height for the hd and sd variants. Gson
 * fills each from its snake_case key, and absent keys stay zero or empty.
 */
package com.cyvetec.library.libtopicdetail.bean

import com.google.gson.annotations.SerializedName

data class Video(
    @SerializedName("duration")
    val duration: Int = 0,
    @SerializedName("hd_height")
    val hdHeight: Int = 0,
    @SerializedName("hd_url")
    val hdUrl: String = "",
    @SerializedName("hd_width")
    val hdWidth: Int = 0,
    @SerializedName("id")
    val id: String = "",
    @SerializedName("image_url")
    val imageUrl: String = "",
    @SerializedName("sd_height")
    val sdHeight: Int = 0,
    @SerializedName("sd_url")
    val sdUrl: String = "",
    @SerializedName("sd_width")
    val sdWidth: Int = 0
)
