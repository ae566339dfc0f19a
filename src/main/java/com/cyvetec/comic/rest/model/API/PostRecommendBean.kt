package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.recommend.RecommendReason
import com.cyvetec.library.net.model.BaseModel

/**
 * 推荐理由
 */
data class PostRecommendBean(
    @SerializedName("reason_list")
    var reasonList: List<RecommendReason>?
) : BaseModel()
