package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * 会员中心页面数据实体
 */
data class NewMemberCenterResponse(
    @SerializedName("server_time")
    val serverTime: Long = 0,
    @SerializedName("banner_list")
    var bannerList: MutableList<Banner>? = null
) : BaseModel()
