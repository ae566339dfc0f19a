/*
 * Describes an image parsed from JSON, with a URL, a numeric type and a size.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * 动静态图对应的image info
 */
class ImageBean constructor(@SerializedName("url") val url: String = "",
                            @SerializedName("type") val type: Int?,
                            @SerializedName("width") val width: Float = 0f,
                            @SerializedName("height") val height: Float = 0f) : BaseModel() {

    /**
     * Returns true only for type 1 or 3; a null type or any other value gives false.
     */
    fun isDynamicImage(): Boolean {
        return type == 1 || type == 3
    }
}
