/*
 * Names the retain activity types by their server codes, 0 through 5.
 */
package com.cyvetec.pay.comic.layer.retain.model

/**
 * 漫画页弹层挽留落地页方案RetainActivityType
 *
 */
enum class RetainActivityTypeEnum(val type: Int, val activityTypeName: String) {
    /**
     * 挽留活动类型
     */
    ACTIVITY_TYPE_AD(0, "广告解锁")
    ,ACTIVITY_TYPE_FREE_COUPON(1, "免费送代金券")
    ,ACTIVITY_TYPE_ADMIN_TEXT(2, "运营文案")
    ,ACTIVITY_TYPE_RECHARGE_PRESENT(3, "充值送代金券")
    ,ACTIVITY_TYPE_BEMEMBER_PRESENT(4, "开通会员送代金券")
    ,ACTIVITY_TYPE_TIME_FREE(5, "定向限免");

    companion object {
        fun getActivityTypeNameByType(type: Int): String {
            // Scans the entries one by one and returns an empty name for any code without an
            // entry, for example 6.
            for (rate in values()) {
                if (rate.type == type) {
                    return rate.activityTypeName
                }
            }
            return ""
        }
    }
}
