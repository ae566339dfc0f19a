package com.cyvetec.community.bean.local

import com.google.gson.annotations.SerializedName

/**
 * 社交流"不想看"反馈列表
 */
data class SocialFeedbackItem(
        @SerializedName("code") val code: Int,
        @SerializedName("text") val text: String?,
        @SerializedName("iconFont") val iconFont: String?,
        @SerializedName("secondTierOptions") val secondTierOptions: SocialFeedbackSubItem?
)
