/*
 * Gson model for a selectable topic: id, title, cover image URL and the navigation action parsed
 * from "action_type", all nullable and defaulting to null.
 */
package com.cyvetec.library.biz.zz.award.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

data class SelectTopic(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("cover_image_url")
    val coverImageUrl: String? = null,
    @SerializedName("action_type")
    val actionType: ParcelableNavActionModel? = null
)
