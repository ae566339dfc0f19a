/*
 * Maps a banner from JSON through Gson; every field is nullable and defaults to null, so missing
 * keys simply stay null.
 */
package com.cyvetec.pay.member.personaldressup.data

import com.google.gson.annotations.SerializedName

class Banner(
    @SerializedName("banner_id")
    var bannerId: Long? = null,
    @SerializedName("banner_title")
    var bannerTitle: String? = null,
    @SerializedName("image")
    var image: String? = null,
    @SerializedName("action_target")
    var actionTarget: BannerActionTarget? = null
)
