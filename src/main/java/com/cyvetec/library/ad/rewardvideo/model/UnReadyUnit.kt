/*
 * Describes one unready unit by id, state, code and message for Gson serialization.
 */
package com.cyvetec.library.ad.rewardvideo.model

import com.google.gson.annotations.SerializedName

data class UnReadyUnit(
    @SerializedName("id") private var id: String?,
    @SerializedName("state") private var state: String,
    @SerializedName("code") private var code: Int?,
    @SerializedName("msg") private var msg: String?
) {
    init {
        // Null or blank ids get a fixed placeholder.
        if (id.isNullOrBlank()) {
            id = "empty"
        }
    }
}
