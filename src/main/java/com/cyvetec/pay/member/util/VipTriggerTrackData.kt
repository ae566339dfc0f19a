package com.cyvetec.pay.member.util

/**
 * 会员触发埋点数据
 */
class VipTriggerTrackData(
    val trackPosition: String? = null,
    val trackContent: String? = null,
    var payTrackParam: com.cyvetec.pay.tripartie.param.MemberCenterTrackParam? = null
)
