/*
 * Response model holding the nullable banner_list and marketing_list arrays, built on BaseModel.
 */
package com.cyvetec.pay.mine.history

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

class PayTopicListResponse(
    @SerializedName("banner_list")
    val payTopicBannerInfo : List<PayTopicBannerInfo>? = null,

    @SerializedName("marketing_list")
    val topicList : List<PayTopicListInfo>? = null
) : BaseModel()
