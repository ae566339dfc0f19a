/*
 * One derivative entry with title, image, numeric type and a navigation action; unlike
 * DerivativeInfo it does not extend BaseModel.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

data class DerivativeItem(
    @SerializedName("title")
    val title: String? = "",
    @SerializedName("image_url")
    val imageUrl: String? = "",
    @SerializedName("type")
    val type: Int? = 0,
    @SerializedName("click_action")
    val clickAction: ParcelableNavActionModel? = null
)
