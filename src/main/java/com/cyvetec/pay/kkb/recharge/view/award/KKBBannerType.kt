/*
 * Lists the banner kinds the recharge center can show, each with a numeric type code and a display
 * name.
 */
package com.cyvetec.pay.kkb.recharge.view.award

enum class KKBBannerType(val bannerType:Int, val bannerName:String) {
    AD_BANNER_TYPE(1, "广告banner"),                       // 广告banner
    TOPIC_BANNER_TYPE(2, "作品banner"),                    // 作品banner
    MULTI_RECHARGE_BANNER_TYPE(3, "多充多送"),              // 多充多送
    RECHARGE_PRESENT_BANNER_TYPE(4, "限时充赠活动"),         // 限时充赠活动
    FIRST_RECHARGE_BANNER_TYPE(5, "新一元档位"),
}
