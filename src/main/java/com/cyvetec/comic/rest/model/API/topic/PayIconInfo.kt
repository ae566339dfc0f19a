/*
 * Gson model for a pay badge: label text, text and background colours as strings, an optional icon
 * image and an optional coupon.
 */
package com.cyvetec.comic.rest.model.API.topic

import com.google.gson.annotations.SerializedName

data class PayIconInfo(
    @SerializedName("text")
    var text: String?,
    @SerializedName("text_color")
    var textColor: String?,
    @SerializedName("background_color")
    var backgroundColor: String?,
    @SerializedName("icon_image")
    var iconImage: IconImage?,
    @SerializedName("coupon")
    var coupon: TopicCoupon?
)
