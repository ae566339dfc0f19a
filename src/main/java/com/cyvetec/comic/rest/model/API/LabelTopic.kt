package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

/**
 * 作品标签Topic
 */
data class LabelTopic(
    @SerializedName("label")
    var label: String?,
    @SerializedName("title")
    var title: String?,
    @SerializedName("topic")
    var topic: Topic?,
    @SerializedName("action_type")
    var actionType: ParcelableNavActionModel?,
    @SerializedName("favourite_count")
    var favouriteCount: String?,
    @SerializedName("like_count")
    var likeCount: String?
)
