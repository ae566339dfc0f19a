/*
 * Wraps a list of pop-up type codes from a network reply, on top of the shared BaseModel.
 */
package com.cyvetec.pay.comic.layer.consume.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class ComicLayerTypeResponse(
    @SerializedName("pop_ups")
    var popType: List<Int>? = null
) : BaseModel() {

    companion object {

        /**
         * Codes 1 to 4 match the TYPE_ constants in ComicPayLayerResponse one for one.
         */
        const val TYPE_PRICE = 1
        const val TYPE_VIP_FREE = 2
        const val TYPE_VIP_ENJOY_AHEAD = 3
        const val TYPE_VIP_ENJOY_LOCK = 4
    }
}
