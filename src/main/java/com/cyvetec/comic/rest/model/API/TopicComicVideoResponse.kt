package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName

/**
 * 专题详情 数据结构
 */
data class TopicComicVideoResponse(
    @SerializedName("title")
    val title: String?,

    // 作品集s
    @SerializedName("posts")
    var posts: List<ComicVideoPost>?,

    // 更多按钮
    @SerializedName("more")
    var more: ComicVideoMore?

)
