/*
 * Decides whether the comic retain dialog may appear and records each appearance in account-keyed
 * storage. It keeps three stores: a 20-minute cooldown timestamp, a list of recent global show
 * times under "<account>_detain", and per-activity counters under "<account>_<activityId>".
 * Callers check isTimeToRemind, canShowToday and canShowDetail, then call onRetainShown, which
 * updates all three. Each read parses stored JSON, and each write serializes the whole record
 * back.
 */
package com.cyvetec.pay.comic.layer.retain.helper

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.account.api.IKKAccountDataProvider
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.businessbase.util.DateUtil
import com.cyvetec.pay.comic.layer.retain.model.ComicRetainmentDetail
import com.cyvetec.pay.member.util.VipPreferenceUtil
import com.cyvetec.utils.KKDelegates
import com.cyvetec.utils.KtPreferenceUtils
import java.text.MessageFormat
import java.util.ArrayList
import java.util.Comparator

/**
 * 漫画页弹层挽留落地页方案ComicRetainHelper
 *
 */
object ComicRetainHelper {
    /**
     * When nothing is stored the default is -1, so now minus -1 far exceeds 20 minutes and the
     * first check passes.
     */
    private val showTimePref: KtPreferenceUtils<Long> = KKDelegates.createVipAccountPrefs(Global.getContext(), "pay_comic_retain_show_time", -1L)

    var isShown = false
    fun isTimeToRemind(): Boolean {
        // 20 * 60 * 1000 = 1,200,000 ms, so a show 19 minutes ago gives false and one 21 minutes
        // ago gives true.
        return System.currentTimeMillis() - lastShowTime > 20 * 60 * 1000L
    }

    fun canShowToday(): Boolean {
        val showTimes = loadShowTimes()
        // This blocks only when exactly six shows are stored and the earliest (index 0) is under
        // 24 hours old. For example, earliest 23 h ago gives false, 25 h ago gives true, and five
        // entries always give true.
        return !(showTimes.size == 6 && System.currentTimeMillis() - showTimes[0] < 24 * 60 * 60 * 1000L)
    }

    private fun getAccountId(): Long {
        // Without an account provider the id falls back to 0, so all such sessions share keys
        // beginning "0_".
        return ARouter.getInstance().navigation(IKKAccountDataProvider::class.java)?.getUserId() ?: 0
    }

    private fun loadShowTimes(): List<Long> {
        // MessageFormat formats the id as a number, so in grouping locales 1234567 becomes
        // "1,234,567_detain". Every key here is built the same way, which keeps reads and writes
        // matched.
        val key = MessageFormat.format("{0}_detain", getAccountId())
        // A missing key is parsed from "{}", and a null parse result is treated as no shows.
        val remindDetainNative = GsonUtil.fromJson(VipPreferenceUtil.getAccountKv().getString(key, "{}"), RemindDetainNative::class.java)
        remindDetainNative ?: return ArrayList()
        return remindDetainNative.showTimes
    }

    private fun saveShowTime(showTimes: MutableList<Long>, remindDetainNative: RemindDetainNative, key: String) {
        // This changes the list held inside remindDetainNative, so serializing that object stores
        // the new time. The newest time is appended last.
        showTimes.add(System.currentTimeMillis())
        showTimes.sortWith(LongComparator)
        VipPreferenceUtil.getAccountKvAlias().putString(key, GsonUtil.toJson(remindDetainNative)).apply()
    }

    fun canShowDetail(detail: ComicRetainmentDetail?): Boolean {
        detail ?: return false
        val key = MessageFormat.format("{0}_{1}", getAccountId(), detail.detainActivityId)
        val remindDetainAdmin = GsonUtil.fromJson(VipPreferenceUtil.getAccountKv().getString(key, "{}"), RemindDetainAdmin::class.java)
        remindDetainAdmin ?: return false
        // 0 allows a show until one click is counted, 1 allows once per calendar day, 2 always
        // allows, 3 allows until one show is counted, and any other value blocks.
        return when (detail.showFrequency) {
            0 -> remindDetainAdmin.clickCount < 1
            1 -> !DateUtil.isSameDay(System.currentTimeMillis(), remindDetainAdmin.lastShowTime)
            2 -> true
            3 -> remindDetainAdmin.showCount < 1
            else -> false
        }
    }

    fun recordShowTime(detail: ComicRetainmentDetail?) {
        detail ?: return
        val key = MessageFormat.format("{0}_{1}", getAccountId(), detail.detainActivityId)
        // If parsing yields no record, nothing is written.
        val remindDetainAdmin = remindDetainAdmin(key) ?: return
        remindDetainAdmin.lastShowTime = System.currentTimeMillis()
        VipPreferenceUtil.getAccountKvAlias().putString(key, GsonUtil.toJson(remindDetainAdmin)).apply()
    }

    fun incrementShowCount(detail: ComicRetainmentDetail?) {
        detail ?: return
        val key = MessageFormat.format("{0}_{1}", getAccountId(), detail.detainActivityId)
        val remindDetainAdmin = remindDetainAdmin(key) ?: return
        remindDetainAdmin.showCount = remindDetainAdmin.showCount + 1
        VipPreferenceUtil.getAccountKvAlias().putString(key, GsonUtil.toJson(remindDetainAdmin)).apply()
    }

    fun incrementClickCount(detail: ComicRetainmentDetail?) {
        detail ?: return
        val key = MessageFormat.format("{0}_{1}", getAccountId(), detail.detainActivityId)
        val remindDetainAdmin = remindDetainAdmin(key) ?: return
        remindDetainAdmin.clickCount = remindDetainAdmin.clickCount + 1
        VipPreferenceUtil.getAccountKvAlias().putString(key, GsonUtil.toJson(remindDetainAdmin)).apply()
    }

    fun onRetainShown(detail: ComicRetainmentDetail?) {
        // Each step reads and writes its own record or preference, and none of them uses another
        // step's result.
        recordShowTime(detail)
        incrementClickCount(detail)
        lastShowTime = System.currentTimeMillis()
        recordGlobalShowTime()
    }

    private fun remindDetainAdmin(key: String): RemindDetainAdmin? {
        val remindDetainAdmin = GsonUtil.fromJson(VipPreferenceUtil.getAccountKv().getString(key, "{}"), RemindDetainAdmin::class.java)
        remindDetainAdmin ?: return null
        return remindDetainAdmin
    }

    /**
     * 完成次挽留回调时记录全局的展示时间
     */
    private fun recordGlobalShowTime() {
        val key = MessageFormat.format("{0}_detain", getAccountId())
        val remindDetainNative = GsonUtil.fromJson(VipPreferenceUtil.getAccountKv().getString(key, "{}"), RemindDetainNative::class.java)
        remindDetainNative ?: return
        val showTimes = remindDetainNative.showTimes
        // At six entries the earliest is dropped before the append, so the count stays at six and
        // the 24-hour window in canShowToday moves forward.
        if (showTimes.size == 6) {
            showTimes.removeAt(0)
            saveShowTime(showTimes, remindDetainNative, key)
        } else {
            saveShowTime(showTimes, remindDetainNative, key)
        }
    }

    private var lastShowTime: Long by showTimePref

    class RemindDetainNative {
        val showTimes: MutableList<Long> = mutableListOf()
    }

    class RemindDetainAdmin {
        var lastShowTime: Long = 0
        var showCount: Int = 0
        var clickCount: Int = 0
    }

    class LongComparator {
        companion object : Comparator<Long> {
            /**
             * Returns 1 when the first value is larger and 0 otherwise.
             */
            override fun compare(o1: Long, o2: Long): Int = when {
                o1 > o2 -> 1
                else -> 0
            }
        }
    }
}
