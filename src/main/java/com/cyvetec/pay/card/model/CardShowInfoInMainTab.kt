package com.cyvetec.pay.card.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

//主tab卡片展示信息
data class CardShowInfoInMainTab(

    @SerializedName("isShown")
    var isShow: Boolean = true,

    @SerializedName("description")
    var description: String,

    @SerializedName("uri")
    var hybridUrl: String

) : BaseModel()
