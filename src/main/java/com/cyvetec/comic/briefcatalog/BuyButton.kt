/*
 * Gson model of a season's buy button: display text, colors, discount styling and a status code,
 * which buildArguments copies into the Bundle where getBuyText treats 0 as bought.
 */
package com.cyvetec.comic.briefcatalog

import com.google.gson.annotations.SerializedName

data class BuyButton(
    @SerializedName("text") val text: String?,
    @SerializedName("text_color") val textColor: String?,
    @SerializedName("background_color") val backgroundColor: String?,
    @SerializedName("status") val status: Int,
    @SerializedName("discount_text") val discountText: String?,
    @SerializedName("discount_text_color") val discountTextColor: String?,
    @SerializedName("discount_background_color") val discountBackgroundColor: String?
)
