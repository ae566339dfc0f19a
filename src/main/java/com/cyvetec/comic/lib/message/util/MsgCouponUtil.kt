/*
 * Builds coupon message text for a notification group. It sums coupon amounts over the group's
 * leading notifications, stopping at the first one whose couponGroupId differs from the first
 * notification's extra info. It then fills a localized template chosen by the group key.
 */
package com.cyvetec.comic.lib.message.util

import com.cyvetec.comic.lib.message.R
import com.cyvetec.comic.lib.message.model.MessageNotiGroupItem
import com.cyvetec.comic.lib.message.model.MsgExtraInfo

/**
 * 优免券消息工具类
 **/
class MsgCouponUtil {

    companion object {

        fun getCouponCount(item: MessageNotiGroupItem?): Int {
            // A null item skips this check, but with size 0 and no firstNoti it still returns 0.
            if (item?.notis?.isEmpty() == true) {
                return 0
            }
            val firstExtra: MsgExtraInfo? = item?.firstNoti?.extraMsg
            var total = firstExtra?.couponAmount ?: 0
            val size = (item?.notis?.size ?: 0)
            when {
                size > 1 -> {
                    // The loop starts at 1 after the firstNoti amount seeds total. A differing
                    // coupon group id ends the sum early, so amounts 500, 300 and 200 with a
                    // mismatch at index 2 give 800.
                    for (i in 1 until size) {
                        val noti1 = item?.notis?.getOrNull(i)
                        val extra1 = noti1?.extraMsg
                        if (noti1?.couponGroupId != firstExtra?.couponGroupId) {
                            return total
                        }
                        total += (extra1?.couponAmount ?: 0)
                    }
                }
            }
            return total
        }

        fun getCouponText(item: MessageNotiGroupItem?): String {
            val groupKey = item?.groupKey
            // Only the two coupon keys produce text; any other key, or null, gives an empty
            // string. A zero count formats as empty, so the amount in the template is blank.
            return when (groupKey) {
                "coupon_arrive" -> {
                    UIUtil.getFormattedString(
                        R.string.vip_msg_coupon_arrived,
                        MoneyUtil.formatPrice(getCouponCount(item), null, "元")
                    )
                }
                "coupon_expire" -> {
                    UIUtil.getFormattedString(
                        R.string.vip_msg_coupon_expire,
                        MoneyUtil.formatPrice(getCouponCount(item), null, "元")
                    )
                }
                else -> {
                    ""
                }
            }
        }
    }
}
