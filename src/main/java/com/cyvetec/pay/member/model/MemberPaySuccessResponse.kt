package com.cyvetec.pay.member.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

//会员充值成功 奖励列表
data class MemberPaySuccessResponse(
    //会员充值成功 奖励列表
    @SerializedName("charge_success_info")
    val vipRechargeSuccessRewardList: ArrayList<VipRechargeSuccessReward>
) : BaseModel()
