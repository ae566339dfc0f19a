package com.cyvetec.comic.rest.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * 消息卡片数据model
 */
data class RewardDivideResponse(

    @SerializedName("image_url")
    val imageUrl : String = "无",

    @SerializedName("count")
    val count : Int = 0
): BaseModel()
