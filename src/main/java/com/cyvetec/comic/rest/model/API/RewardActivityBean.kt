/*
 * Gson-mapped reward activity with a numeric type, an image and a user gift, the last two
 * nullable; it does not extend BaseModel.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName

data class RewardActivityBean (
    @SerializedName("activity_type")
    val activityType: Int = 0,
    @SerializedName("image")
    val image: ImageBean?,
    @SerializedName("user_gift")
    val userGift: UserGiftBean?
)
