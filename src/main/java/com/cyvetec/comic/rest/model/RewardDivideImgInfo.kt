/*
 * Pairs a title with an optional image, forming one card that the gift bean refers to.
 */
package com.cyvetec.comic.rest.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.API.ImageBean

data class RewardDivideImgInfo(
    @SerializedName("title")
    var title : String = "",
    @SerializedName("image")
    val image : ImageBean?
)
