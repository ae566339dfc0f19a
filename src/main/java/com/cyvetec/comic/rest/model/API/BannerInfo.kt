/*
 * Pairs a banner's image with its navigation action; both may be null.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName

data class BannerInfo constructor(
    @SerializedName("image")
    val bannerImageInfo: ImageBean?,
    @SerializedName("action_type")
    val action:BannerActionModel?
)
