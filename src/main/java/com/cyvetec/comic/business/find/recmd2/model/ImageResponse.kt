/*
 * Gson model of an image with a static URL, an optional dynamic image with its play count and
 * size, and an action. The dynamic-image checks pass only dynamicImageType to ImageUrlHelper, so
 * they depend on that field and not on either URL.
 */
package com.cyvetec.comic.business.find.recmd2.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.image.ImageUrlHelper
import com.cyvetec.library.net.model.BaseModel

data class ImageResponse(
        @SerializedName("image")
        var image: String? = "",
        @SerializedName("dynamic_image")
        var dynamicImage: String? = "",
        @SerializedName("dynamic_image_type")
        var dynamicImageType: Int? = null,
        @SerializedName("play_times")
        var repeatTimes: Int? = 0,
        @SerializedName("width")
        var width: Int? = 0,
        @SerializedName("height")
        var height: Int? = 0,
        @SerializedName("action_type")
        var action: ActionViewModel? = null

) : BaseModel() {
    fun isDynamicImage() = ImageUrlHelper.isGifOrWebp(dynamicImageType)

    fun isGif() = ImageUrlHelper.isGif(dynamicImageType)

    fun isWebp() = ImageUrlHelper.isWebp(dynamicImageType)
}
