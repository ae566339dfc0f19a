package com.cyvetec.comic.rest.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.account.model.BaseUserInfo

/**
 * 发现页会员信息
 */
data class FindVipUserInfo(
    @SerializedName("vip_big_icon") val vipBigIcon: String? = null,
    @SerializedName("user_recommend") val userRecommend: String? = null
) : BaseUserInfo()
