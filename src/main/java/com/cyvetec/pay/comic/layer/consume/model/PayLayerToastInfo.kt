/*
 * Two optional toast messages, bound from the batch_to_card and card_to_single keys.
 */
package com.cyvetec.pay.comic.layer.consume.model

import com.google.gson.annotations.SerializedName

data class PayLayerToastInfo(
    @SerializedName("batch_to_card")
    val batchToCardMessage: String? = null,
    @SerializedName("card_to_single")
    val cardToSingleMessage: String? = null
)
