package com.cyvetec.pay.member.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel
import com.cyvetec.pay.comic.model.MemberNavActionModel

//会员充值按钮tips
class RechargeVipTipsResponse(
    @SerializedName("good_id")
    val goodId: Long = 0L,
    @SerializedName("main_text")
    val btnName: String? = null,
    @SerializedName("bubble_text")
    val btnIconText: String? = null,
    @SerializedName("action_target")
    val actionTarget: MemberNavActionModel? = null
) : BaseModel()
