/*
 * Wraps a list of VIP banners together with their topic id as a BaseModel response.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

class VipBannerResponse(
    @SerializedName("list")
    var vipBannerList:List<VipBannerModel>?
    ,@SerializedName("topic_id")
    var topicid: Long = 0
):BaseModel()
