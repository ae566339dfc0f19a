/*
 * Titled list of derivative items; every parameter has a default, so missing keys keep an empty
 * title and list.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class DerivativeInfo(
    @SerializedName("title")
    val title: String? = "",
    @SerializedName("derivative_items")
    val derivativeItems: List<DerivativeItem>? = ArrayList()
) : BaseModel()
