package com.cyvetec.comic.topicnew.tabmodule.tabhot

import com.google.gson.annotations.SerializedName
import com.cyvetec.community.bean.local.Label
import com.cyvetec.community.consume.feed.model.KUniversalModel
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.net.model.BaseModel

/**
 * 热门帖子卡组信息
 */
data class PostCombinationInfo(
    @SerializedName("title")
    var title: String? = "",
    @SerializedName("labels")
    var labels: List<Label>?,
    @SerializedName("universalModels")
    var universalModels: List<KUniversalModel>?,
    @SerializedName("action")
    var action: ParcelableNavActionModel?
) : BaseModel()
