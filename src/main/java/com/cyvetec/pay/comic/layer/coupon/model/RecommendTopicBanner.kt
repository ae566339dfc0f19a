/*
 * Gson-mapped banner that recommends a topic: its id, title, image URL, tag list and a parcelable
 * navigation target.
 */
package com.cyvetec.pay.comic.layer.coupon.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.net.model.BaseModel

/**
 * Every property has a default, so the class gets a no-argument constructor, and keys missing from
 * the JSON leave 0L or null.
 */
data class RecommendTopicBanner(
    @SerializedName("topic_id")
    val topicId: Long = 0L,
    @SerializedName("title")
    val topicTitle: String? = null,
    @SerializedName("image_url")
    val topicImageUrl: String? = null,
    @SerializedName("recommend_tag")
    val topicTags: List<String>? = null,
    @SerializedName("action_target")
    val actionTarget: ParcelableNavActionModel? = null
) : BaseModel()
