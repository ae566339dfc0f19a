/*
 * Gson model with two display texts, each defaulting to empty.
 */
package com.cyvetec.pay.model

import com.google.gson.annotations.SerializedName

data class WaittingCouponInfo(
    @SerializedName("text1") var text1: String? = "",
    @SerializedName("text2") var text2: String? = ""
)
