/*
 * Gson-mapped image description with a URL, a type string, and height and width as floats that
 * default to 0.
 */
package com.cyvetec.comic.topicnew.tabmodule.tabhot

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class ImageConfig(
    @SerializedName("imageUrl") var imageUrl: String? = "",
    @SerializedName("height") var height: Float = 0f,
    @SerializedName("width") var width: Float = 0f,
    @SerializedName("type") var type: String? = ""
) : BaseModel()
