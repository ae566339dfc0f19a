package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * 打赏接口响应实体
 */
data class RewardTopicDataResponse(

    @SerializedName("reward")
    val reward: RewardDataResponse?
) : BaseModel()
