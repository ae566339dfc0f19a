package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.community.consume.feed.model.KUniversalModel
import com.cyvetec.library.net.model.BaseModel

/**
 *
 * ContributionPost下发的请求实体
 */
data class ContributionPostBean(
        @SerializedName("detail")
        val postDetail: KUniversalModel?,
        @SerializedName("recommend")
        val recommend: PostRecommendBean?) : BaseModel()
