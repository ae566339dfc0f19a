/*
 * Gson model that pairs the popup text for switching on with the text for switching off.
 */
package com.cyvetec.comic.infinitecomic.model

import com.google.gson.annotations.SerializedName

data class AIModePopupDataResponse(
    @SerializedName("switchOn")
    val switchOn: AIModePopupData? = null,

    @SerializedName("switchOff")
    val switchOff: AIModePopupData? = null
)
