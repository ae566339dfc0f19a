package com.cyvetec.pay.model

import com.google.gson.annotations.SerializedName

/**
 *充值页面-超前看活动权益信息
 */
data class PrivilegeInfo(
        @SerializedName("desc1")
        var title: String? = "",
        @SerializedName("desc2")
        var subTitle: String? = "",
        @SerializedName("icon_url")
        var iconUrl: String? = ""
)
