/*
 * Lists the places a membership purchase can start from, each with a numeric code and a display
 * name. Code 0 is the default and codes 101 to 119 run without gaps. VipSourceHelper relies on
 * this numeric order for its range check and scans the constants to turn a code back into a name.
 */
package com.cyvetec.pay.tripartie.param

/**
 * Both properties are var on singleton constants, so assigning one changes it for every user of
 * that constant for the rest of the process.
 */
enum class VipSource(var vipSource: Int, var vipSourceName: String) {
    VIP_SOURCE_DEFAULT(0, "其他页面"),
    VIP_SOURCE_VIP_RECHARGE(101, "会员开通页面"),
    VIP_SOURCE_MEMBER_CENTER(102, "会员中心"),
    VIP_SOURCE_TIME_FREE_LAYER(103, "会员限免弹窗"),
    VIP_SOURCE_LAYER_TOP_BANNER(104, "购买弹窗顶部"),
    VIP_SOURCE_LAYER_BOTTOM_BANNER(105, "购买弹窗底部"),
    VIP_SOURCE_LAYER_FLOAT_PIC(106, "购买弹窗浮层"),
    VIP_SOURCE_LAYER_COMIC_TOAST(107, "漫画页toast"),
    VIP_SOURCE_COMIC_RETAIN_DIALOG(108, "挽留弹窗"),
    VIP_SOURCE_RECHARGE_RETAIN_DIALOG(109, "开通页面挽留弹窗"),
    VIP_SOURCE_COMIC_COUPON_RETAIN_DIALOG(110, "漫画页优惠券挽留弹窗"),
    VIP_SOURCE_RECHARGE_COUPON_RETAIN_DIALOG(111, "开通页面优惠券挽留弹窗"),
    VIP_SOURCE_MY_VIP(112, "我的主页活动文案"),
    VIP_SOURCE_VIP_ENJOY_LAYER(113, "会员专享弹窗"),
    VIP_SOURCE_VIP_PRE_TIME_FREE_LAYER(114, "定向限免弹窗"),
    VIP_SOURCE_VIP_PRE_AD_LOCK_LAYER(115, "广告解锁前置弹窗"),
    VIP_SOURCE_COMIC_GIFT(116, "天降礼包弹窗"),
    VIP_SOURCE_VIP_PRE_WHOLE_FREE_LAYER(117, "整本限免弹窗"),
    VIP_SOURCE_VIP_PRE_BUY_SEND_LAYER(118, "买一赠二弹窗"),
    VIP_SOURCE_VIP_PRE_BUY_MEMBER_LAYER(119, "购买会员弹窗");

    companion object {
        const val VIP_SOURCE_KEY = "vip_source"
    }
}
