package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * 专题详情的 数据计算
 */
data class TopicComicVideoDataResponse(
    @SerializedName("comic_video")
    val comicVideo : TopicComicVideoResponse?

) : BaseModel()
