/*
 * Gson fills this bottom image of a benefits background, leaving each field null when its JSON key
 * is absent.
 */
package com.cyvetec.comic.rest.model.API.award

import com.google.gson.annotations.SerializedName

/**
 * isDynamicImage is false when image_type is null or any value other than 1 or 3.
 */
data class AwardBenefitsBottomImageBean(
    @SerializedName("url")
    var url: String? = null,
    @SerializedName("width")
    var width: Int? = null,
    @SerializedName("height")
    var height: Int? = null,
    @SerializedName("image_type")
    var image_type: Int? = null,
) {
    // Image types 1 and 3 are animated
    val isDynamicImage: Boolean
        get() = image_type == 1 || image_type == 3
}
