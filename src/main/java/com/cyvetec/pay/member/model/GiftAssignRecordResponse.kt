/*
 * Gson-mapped page of gift records; since must be passed to the constructor, while the list may be
 * absent and defaults to null.
 */
package com.cyvetec.pay.member.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class GiftAssignRecordResponse (
    /**
    下次拉取起点时间戳
     */
    @SerializedName("next_since")
    val since: Long,

    /**
    礼包礼券记录信息列表
     */
    @SerializedName("gift_bag_view_list")
    val giftAssignRecordList: ArrayList<Any>? = null
) : BaseModel()
