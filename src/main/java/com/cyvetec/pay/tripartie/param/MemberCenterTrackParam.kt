package com.cyvetec.pay.tripartie.param

/**
 * 会员中心埋点数据封装类
 */
class MemberCenterTrackParam(
    var sourceTag: String? = null,//来源页,页面名称
    var sourceId: String? = null,//来源页ID,页面ID
    var pageTitle: String? = null,//页面名称
    var position: String? = null,//位置
    var buttonName: String? = null,//按钮名称
    var memberLevel: String? = null,//会员等级
    var duration: Long = 0L,//会员时长
    var extra: String? = null//拓展
)
