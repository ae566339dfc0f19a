package com.cyvetec.library.libtopicdetail.bean

import com.google.gson.annotations.SerializedName

/**
 * 推荐理由
 */
data class RecommendReason(
    @SerializedName("action_type")
    val actionType: ActionType = ActionType(),
    @SerializedName("background_color")
    val backgroundColor: String = "",
    @SerializedName("behind_icon")
    val behindIcon: String = "",
    @SerializedName("dispatch_reason_type")
    val dispatchReasonType: Int = 0,
    @SerializedName("more_page_title")
    val morePageTitle: String = "",
    @SerializedName("reason_type")
    val reasonType: Int = 0,
    @SerializedName("text_mask")
    val textMask: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("type")
    val type: Int = 0
)
