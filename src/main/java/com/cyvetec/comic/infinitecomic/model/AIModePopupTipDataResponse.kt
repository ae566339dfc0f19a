/*
 * Gson model with separate string lists for the switch-on and switch-off cases, both nullable.
 */
package com.cyvetec.comic.infinitecomic.model

import com.google.gson.annotations.SerializedName

data class AIModePopupTipDataResponse(
    @SerializedName("switchOn")
    val switchOn: List<String>?=null,

    @SerializedName("switchOff")
    val switchOff: List<String>?=null
)
