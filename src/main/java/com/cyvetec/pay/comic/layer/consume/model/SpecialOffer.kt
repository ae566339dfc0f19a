package com.cyvetec.pay.comic.layer.consume.model

import com.google.gson.annotations.SerializedName

/**
 * 停留挽留优惠信息
 */
data class SpecialOffer(
    @SerializedName("id")
    var id: Long = 0,
    @SerializedName("image_url")
    var imageUrl: String? = null,
    @SerializedName("text")
    var text: String? = null
)
