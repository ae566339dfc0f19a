package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName

/**
 * Topic
 */
data class Topic(
    // 专题 ID
    @SerializedName("id")
    var id: Long = 0L,

    // 专题标题
    @SerializedName("title")
    var title: String?,

    // 专题标题下的副标题
    @SerializedName("subtitle")
    var subtitle: String?,

    // 专题头像
    @SerializedName("image_url")
    var imageUrl: String?



)
