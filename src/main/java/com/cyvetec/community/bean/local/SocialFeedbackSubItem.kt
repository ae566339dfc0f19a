package com.cyvetec.community.bean.local

import com.google.gson.annotations.SerializedName

/**
 * 二级反馈列表
 */
data class SocialFeedbackSubItem(
    @SerializedName("title") val title: String?,
    @SerializedName("options") val options: List<SocialFeedbackSubOption>?
)
