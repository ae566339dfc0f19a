/*
 * Wraps the gift image URL, which Gson reads from the url key.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName

data class RewardImageInfo(
    // 礼物图片
    @SerializedName("url")
    val imageUrl: String?
) {

}
