/*
 * Carries an H5 game payment's transaction id, pay type and tracking data.
 */
package com.cyvetec.pay.game.data

import com.google.gson.annotations.SerializedName

/**
 * When Kotlin code omits payType, it defaults to 1.
 */
data class H5GamePayData(
    @SerializedName("transaction_id")
    val transationId: String? = null,
    @SerializedName("pay_type")
    val payType: Int = 1,
    @SerializedName("track_data")
    val trackData: H5GamePayTrackData? = null
)
