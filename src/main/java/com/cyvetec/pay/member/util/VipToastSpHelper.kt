/*
 * Keeps per-account toast state in the account store: a shown flag and a last-show time per toast
 * id, a #-separated list of topic ids per toast, and the time the coupon toast was last closed.
 * Keys are "toast_id" plus the toast id plus a suffix, so toast 7's topics live under
 * "toast_id7_topic". isToastNotShownToday both checks and records, so a second call on the same
 * day returns false.
 */
package com.cyvetec.pay.member.util

import android.text.TextUtils
import com.cyvetec.library.base.Global
import com.cyvetec.library.businessbase.util.DateUtil
import com.cyvetec.utils.KKDelegates

/**
 * Description : toast相关SharePreference缓存
 */
object VipToastSpHelper {

    /**
     * 获取toast id key
     */
    private fun getToastIdKey(toastId: Int) = toastIdKey + toastId

    /**
     * 设置toast显示状态
     */
    fun setToastShown(toastId: Int, isShown: Boolean) {
        VipPreferenceUtil.getAccountKvAlias().putBoolean(getToastIdKey(toastId), isShown).apply()
    }

    /**
     * 设置上次关闭优惠券toast时间
     */
    fun markCouponToastClosed() {
        // Writes "toast_last_show_time", which isCouponToastClosedToday reads
        // through the same property.
        toastCloseLastTime = getCurrentTime()
    }

    /**
     * 记录toast出现的时间
     */
    fun recordToastShowTime(toastId: Int) {
        VipPreferenceUtil.getAccountKvAlias().putLong(getToastIdKey(toastId) + lastShowTimeSuffix, getCurrentTime()).apply()
    }

    /**
     * 添加专辑队列
     */
    fun addTopicToToast(toastId: Int, topicId: Int) {
        // Appends "<id>#" unless the id is already listed, so an empty list becomes "5#" for topic
        // 5.
        val topicList = VipPreferenceUtil.getAccountKv().getString(getToastIdKey(toastId) + topicSuffix, "")
        topicList?.split(separator)?.forEach {
            if (it == topicId.toString()) {
                return
            }
        }
        VipPreferenceUtil.getAccountKvAlias().putString(getToastIdKey(toastId) + topicSuffix, topicList + topicId + separator).apply()
    }

    /**
     * toast是否已经显示过
     */
    fun isToastShown(toastId: Int): Boolean {
        return VipPreferenceUtil.getAccountKv().getBoolean(getToastIdKey(toastId), false)
    }

    /**
     * toast今天是否未显示过
     */
    fun isToastNotShownToday(toastId: Int): Boolean {
        // The value is 0 when the toast was never shown, which falls on a different day from now,
        // so the first call reports not shown.
        val toastLastShowTime = VipPreferenceUtil.getAccountKv().getLong(getToastIdKey(toastId) + lastShowTimeSuffix, 0)
        // 当天是否出现过
        val isSameDay = DateUtil.isSameDay(toastLastShowTime, getCurrentTime())
        // 记录当前时间
        recordToastShowTime(toastId)
        return !isSameDay
    }

    /**
     * 优惠券toast是否在今天已经关过
     */
    fun isCouponToastClosedToday(): Boolean {
        // Reads the key that markCouponToastClosed writes.
        return DateUtil.isSameDay(toastCloseLastTime, getCurrentTime())
    }

    private fun getCurrentTime() = System.currentTimeMillis()

    /**
     * 判断专辑是不是属于toast
     */
    fun isTopicInToast(topicId: Int, toastId: Int): Boolean {
        // Uses the same split and exact string match as addTopicToToast, so id 5 does not match a
        // stored 15.
        val topicIds = VipPreferenceUtil.getAccountKv().getString(getToastIdKey(toastId) + topicSuffix, "")
        if (TextUtils.isEmpty(topicIds)) {
            return false
        }
        topicIds?.split(separator)?.forEach {
            if (it == topicId.toString()) {
                return true
            }
        }
        return false
    }

    /**
     * 优惠券toast上次关闭的时间
     */
    var toastCloseLastTime by KKDelegates.createVipAccountPrefs(Global.getApplication(), "toast_last_show_time", 0L)
    private var closeLastTimeKey = "coupon_toast_close_last_time"
    private var toastIdKey = "toast_id"
    private var lastShowTimeSuffix = "_toast_last_show_time"
    private var topicSuffix = "_topic"
    private var separator = "#"

}
