/*
 * Applies per-user show-frequency limits to VIP popups and overlays. Each record is keyed by user
 * id, level and extra, and stored as JSON in the pay key-value store. canShow only reads the
 * record, while recordShow and recordClick update it, so callers must record events before the
 * limits take effect. Types 0 and 3 bypass both the checks and the updates.
 */
package com.cyvetec.pay.member.helper

import com.cyvetec.client.library.pay.util.KKPayManager
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.businessbase.util.DateUtil
import com.cyvetec.pay.member.topic.ShowFrequencyHelper
import com.cyvetec.pay.member.util.VipPreferenceUtil

object VipOperationFrequencyHelper {
    /**
     * 判断一个VIP的子弹窗或者子浮层是否能够弹出
     */
    @JvmStatic
    fun canShow(type: Int, level: Int, extra: Long): Boolean {
        if (isIgnoredType(type)) {
            return true
        }

        // For example, user 42, level 1 and extra 7 give the key "42_1_7". A missing key parses
        // "{}" into a default record.
        val key = KKPayManager.getUserId().toString() + "_" + level + "_" + extra
        val recordShowFreqency = GsonUtil.fromJson(
            VipPreferenceUtil.getPayKv().getString(key, "{}"),
            ShowFrequencyHelper.RecordShowFreqency::class.java
        )

        if (recordShowFreqency != null) {
            // Type 1 allows one show ever, type 2 one show per calendar day, and type 4 blocks
            // after the first click. Any other type, or type 2 on a new day, reaches return true.
            when (type) {
                1 -> return recordShowFreqency.showCount < 1
                2 -> if (DateUtil.isSameDay(System.currentTimeMillis(), recordShowFreqency.lastShowTime)) {
                    return false
                }
                4 -> return if (recordShowFreqency.frequencyType < 1) {
                    true
                } else {
                    false
                }
            }
        }

        return true
    }

    fun recordShow(type: Int, level: Int, extra: Long) {
        updateFrequency(type, level, extra, true)
    }

    fun recordClick(type: Int, level: Int, extra: Long) {
        updateFrequency(type, level, extra, false)
    }

    private fun updateFrequency(type: Int, level: Int, extra: Long, isShow: Boolean) {
        if (isIgnoredType(type)) {
            return
        }

        val key = KKPayManager.getUserId().toString() + "_" + level + "_" + extra
        var recordShowFreqency =
            GsonUtil.fromJson(VipPreferenceUtil.getPayKv().getString(key, "{}"), ShowFrequencyHelper.RecordShowFreqency::class.java)
        recordShowFreqency?.let {
            when (type) {
                // Types 1 and 2 update both the time and the count on shows only and ignore
                // clicks. Type 4 counts only clicks, in frequencyType.
                1,
                2 -> if (isShow) {
                    recordShowFreqency.lastShowTime = System.currentTimeMillis()
                    recordShowFreqency.showCount++
                }
                4 -> if (!isShow) {
                    recordShowFreqency.frequencyType++
                }
            }
            // Writes back even when nothing changed, for example a click for type 1.
            VipPreferenceUtil.getPayKv().putString(key, GsonUtil.toJson(recordShowFreqency)).apply()

        }

    }


    /**
     * 判断是否为不参与频次控制的类型
     */
    private fun isIgnoredType(type: Int): Boolean {
        return type == 0
                || type == 3
    }
}
