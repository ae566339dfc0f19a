package com.cyvetec.pay.member.helper

/**
 * 会员中心运营位业务类型
 */
enum class VipCenterBizType(val typeName: String, val typeValue: Int) {
    /**
     * 会员礼包
     */
    BIZ_TYPE_GIFT("会员中心-会员礼包", 1),

    /**
     * 会员开通页-顶部Banner
     */
    BIZ_TYPE_TOP_BANNER("会员开通页-顶部Banner", 2),

    /**
     * 会员中心运营位
     */
    BIZ_TYPE_OLD_BANNER("会员中心-会员中心运营位", 3)
}
