/*
 * Gson model of one post in a video comic compilation, with its image, read and continue-read
 * state, play time and payment info.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName

data class ComicVideoPost(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("compilation_id") val compilationId: Long = 0,
    @SerializedName("title") val title: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("continue_read") val continueRead: Boolean,
    @SerializedName("continue_read_url") val continueReadUrl: String?,
    @SerializedName("read") val read: Boolean,
    @SerializedName("play_time") val playTime: String?,
    @SerializedName("pay_info") val payInfo: PlayInfo?
)
