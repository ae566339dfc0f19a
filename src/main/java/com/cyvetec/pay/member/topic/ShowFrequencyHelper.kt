/*
 * Decides whether a retain entry may be shown, based on a per-user, per-entry record kept as JSON
 * in VIP account preferences. The entry's showType picks the rule: 0 allows a single show, 1
 * allows one show per calendar day, 2 always allows.
 */
package com.cyvetec.pay.member.topic

import com.cyvetec.client.library.pay.util.KKPayManager
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.businessbase.util.DateUtil
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.utils.KKDelegates

class ShowFrequencyHelper {

    companion object {

        /**
         * The key joins the user id and the entry id, so each user has a separate record per
         * entry. A missing preference reads as "{}", and a null parse result returns false. With a
         * zeroed record, type 1 passes because lastShowTime 0 is not today.
         */
        fun shouldShow(type: Int, id: Int): Boolean {
            val key = KKPayManager.getUserId().toString() + "_" + id
            val userBizValue: String by KKDelegates.instance.createVipAccountPrefs(Global.getContext(), key, "{}")
            var frequency = GsonUtil.fromJson(userBizValue, RecordShowFreqency::class.java) ?: return false
            return when (type) {
                0 -> {
                    frequency.showCount < 1
                }
                1 -> {
                    !DateUtil.isSameDay(System.currentTimeMillis(), frequency.lastShowTime)
                }
                2 -> {
                    true
                }
                else -> {
                    // Any other showType is logged and treated as not showable.
                    LogUtil.logTagged("ComicRetainCouponCommon", " showFrequency error : $type")
                    false
                }
            }
        }

    }

    class RecordShowFreqency {
        var frequencyType: Int = 0
        var showCount: Int = 0
        var lastShowTime: Long = 0
    }
}
