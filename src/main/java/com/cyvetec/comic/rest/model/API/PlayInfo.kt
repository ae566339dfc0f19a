/*
 * Holds the nullable vip_see_first_url string returned by the API.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName

data class PlayInfo(
    @SerializedName("vip_see_first_url")
    val vipSeeFirstUrl: String?
) {
}
