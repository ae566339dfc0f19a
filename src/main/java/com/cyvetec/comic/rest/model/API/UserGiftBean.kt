/*
 * Carries a remaining gift count and a remaining time as text.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName

data class UserGiftBean(
    @SerializedName("remain_count") val remainCount: Int,
    @SerializedName("remain_time") val remainTime: String?
)
