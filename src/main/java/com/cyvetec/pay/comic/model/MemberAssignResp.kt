package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel
import com.cyvetec.pay.member.model.GiftAssignResult

/**
 * 赠送会员返回结果
 */
data class MemberAssignResp(
  @SerializedName("assign_result")
  val result: GiftAssignResult? = null
) : BaseModel()
