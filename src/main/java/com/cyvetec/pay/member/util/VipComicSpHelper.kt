/*
 * Tracks, per account, which topic ids have already had the top banner shown, and the last coupon
 * amount, both through account-scoped preference delegates. Topic ids are kept in one string with
 * a trailing # after each id.
 */
package com.cyvetec.pay.member.util

import android.text.TextUtils
import com.cyvetec.library.base.Global
import com.cyvetec.utils.KKDelegates

/**
 * Description : 专辑相关SharePreference缓存
 */
object VipComicSpHelper {

    /**
     * 已展示过的topic id，以#分隔
     */
    var hasShowedTopicIds by KKDelegates.createVipAccountPrefs(Global.getApplication(), "key_top_banner_show_type", "")

    /**
     * 上次的优惠券金额
     */
    var lastCouponAmount by KKDelegates.createVipAccountPrefs(Global.getApplication(), "last_coupon_amount", 0L)

    /**
     * 添加一个topicId
     */
    fun addShowedTopicId(topicId: String) {
        // Splitting "12#34#" gives "12", "34" and an empty tail, so a known id returns early and
        // is never appended twice.
        hasShowedTopicIds.split("#").forEach {
            if (it == topicId) {
                return
            }
        }
        appendTopicId(topicId)
    }

    /**
     * 加上一个#号分割的topicID
     */
    private fun appendTopicId(topicId: String) {
        hasShowedTopicIds += topicId + "#"
    }

    /**
     * 专辑是否已经展示过
     */
    fun isTopicShowed(topicId: String): Boolean {
        // Reads the same key as hasShowedTopicIds, directly from the account store.
        val topicIds = VipPreferenceUtil.getAccountKv().getString("key_top_banner_show_type", "")
        if (TextUtils.isEmpty(topicIds)) {
            return false
        }
        topicIds?.split("#")?.forEach {
            if (it == topicId) {
                return true
            }
        }
        return false
    }

    /**
     * 是否存在上次优惠券金额记录
     */
    fun hasLastCouponAmount() = lastCouponAmount > 0
}
