package com.cyvetec.pay.card.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

//专题卡片展示信息
data class CardShowInfoInTopic(

    @SerializedName("isShown")
    var isShow: Boolean = false,

    @SerializedName("subjectId")
    var topicId: Long,

    @SerializedName("cardCount")
    var cardCount: Int,

    @SerializedName("popularValue")
    var popularValue: Long,

    @SerializedName("uri")
    var hybridUrl: String

) : BaseModel()
