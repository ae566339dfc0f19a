/*
 * Gson-mapped holder for the large gift's picture and text, both nullable when absent.
 */
package com.cyvetec.pay.comic.layer.gift.model

import com.google.gson.annotations.SerializedName

data class BigGift(
    @SerializedName("pic")
    var pic: String? = null,
    @SerializedName("text")
    var text: String? = null
)
