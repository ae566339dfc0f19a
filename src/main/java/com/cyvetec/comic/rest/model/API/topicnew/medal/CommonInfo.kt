/*
 * Gson-mapped entry with title, description, image and an image type code used for the animation
 * check.
 */
package com.cyvetec.comic.rest.model.API.topicnew.medal

import com.google.gson.annotations.SerializedName
import com.cyvetec.image.ImageUrlHelper
import com.cyvetec.library.net.model.BaseModel

data class CommonInfo(
    @SerializedName(value = "title")
    var title: String,
    @SerializedName(value = "description")
    var description: String,
    @SerializedName(value = "image")
    var image: String,
    @SerializedName(value = "image_type")
    var imageType:Int
) : BaseModel() {
    /**
     * Only imageType is consulted; the image string itself is not examined.
     */
    fun isDynamicImage():Boolean{
        return ImageUrlHelper.isGifOrWebp(imageType)
    }
}
