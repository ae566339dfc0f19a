/*
 * Maps each goods kind that supports password-free payment to the label sent with tracking events.
 */
package com.cyvetec.pay.tripartie.paytype.dialog

/**
 * 支持免密支付的场景，分别支持 KK币充值、会员充值场景
 */

enum class PayTypeInfo(var goodType: Int?, private var trackPayTypeInfo: String) {

    KKB_PAY_TYPE(0, "KK币购买"),
    MEMBER_PAY_TYPE(1, "会员购买");

    companion object {
        /**
         * Scans the entries in order. A kind with no match, such as null or 2, yields an empty
         * string instead of failing.
         */
        fun trackInfoOf(goodType: Int?): String {
            for (payTypeInfo in values()) {
                if (payTypeInfo.goodType == goodType) {
                    return payTypeInfo.trackPayTypeInfo
                }
            }
            return ""
        }
    }
}
