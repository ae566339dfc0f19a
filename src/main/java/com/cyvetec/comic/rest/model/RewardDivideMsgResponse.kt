/*
 * Carries one reward split message read by Gson: numeric type and id fields, optional texts and
 * icon, and an optional button and user.
 */
package com.cyvetec.comic.rest.model

import com.google.gson.annotations.SerializedName

/**
 * Only bizType can be reassigned after creation.
 */
data class RewardDivideMsgResponse(
    @SerializedName("biz_type")
    var bizType : Int? ,

    @SerializedName("subtype")
    val subType : Int , //消息subtype

    @SerializedName("id")
    val id : Long, //消息id

    @SerializedName("title")
    val title : String?, //主标题

    @SerializedName("subtitle")
    val subTitle : String? , //副标题

    @SerializedName("icon")
    val icon : String? ,// 首图

    @SerializedName("button")
    val button : RewardToastButton? , // 右侧按钮

    @SerializedName("user")
    val user : RewardUser?
)
