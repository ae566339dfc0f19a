/*
 * Holds the app id nested under track_data in H5GamePayData.
 */
package com.cyvetec.pay.game.data

import com.google.gson.annotations.SerializedName

data class H5GamePayTrackData(
    @SerializedName("app_id")
    val appId: String? = null
)
