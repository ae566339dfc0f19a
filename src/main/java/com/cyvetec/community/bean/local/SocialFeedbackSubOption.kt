package com.cyvetec.community.bean.local

import com.google.gson.annotations.SerializedName

/**
 * 二级反馈列表条目
 */
data class SocialFeedbackSubOption(
    @SerializedName("code") val code: Long,
    @SerializedName("text") val text: String?
)
