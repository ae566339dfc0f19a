/*
 * Singleton holding retain-coupon state: per-account timestamps stored in prefs, the live activity
 * class-name list, a shown flag and a display interval. initByActivity seeds the list and starts
 * RetainCouponActivityLifeListener, which maintains the list and resets the flag when the list
 * empties. onRetainTrigger stamps the current time by type. isRetainWithinLimit checks one stamp
 * with DateUtil.isSameDay, and isRetainInGrantWindow compares the elapsed time with the interval.
 */
package com.cyvetec.pay.comic.listener

import com.cyvetec.library.base.Global
import com.cyvetec.library.businessbase.ui.BaseActivity
import com.cyvetec.library.businessbase.util.DateUtil
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.utils.KKDelegates
import java.util.concurrent.CopyOnWriteArrayList

typealias RetainIntervalMillis = Long


class RetainCouponHelper {

    /**
     * Each pref defaults to -1 until a time is written, and the delegates below store
     * System.currentTimeMillis values.
     */
    private val comicRetainTimePref = KKDelegates.createVipAccountPrefs<Long>(Global.getApplication(), "comic_retain_coupon_time_limit", -1)
    private val rechargeRetainTimePref = KKDelegates.createVipAccountPrefs<Long>(Global.getApplication(), "recharge_retain_coupon_time_limit", -1)
    private val comicGrantTimePref = KKDelegates.createVipAccountPrefs<Long>(Global.getApplication(), "comic_retain_coupon_grant_time_limit", -1)
    private val comicUseTimePref = KKDelegates.createVipAccountPrefs<Long>(Global.getApplication(), "comic_retain_coupon_use_time_limit", -1)
    private val rechargeUseTimePref = KKDelegates.createVipAccountPrefs<Long>(Global.getApplication(), "recharge_retain_coupon_use_time_limit", -1)
    private val topicTimePref = KKDelegates.createVipAccountPrefs<Long>(Global.getApplication(), "recharge_retain_coupon_topic_time_limit", -1)


    //上次弹窗挽留时间  存入ms
    private var lastComicRetainCouponTime by comicRetainTimePref
    private var lastRechargeRetainCouponTime by rechargeRetainTimePref
    //上次发放时间
    private var lastComicRetainCouponGrantTime by comicGrantTimePref

    //上次使用时间
    private var lastComicRetainCouponUseTime by comicUseTimePref
    private var lastRechargeRetainCouponUseTime by rechargeUseTimePref

    //上次查看专题时间
    private var lastRechargeRetainCouponTopicTime: Long by topicTimePref

    // activity 堆栈列表
    val activityList: MutableList<String?> = CopyOnWriteArrayList()

    // 弹窗展示状态
    var retainShowed = false

    // 弹窗展示间隔
    var retainIntervalMillis: RetainIntervalMillis = 20 * 60 * 1000 //默认20分钟
        set(value) {
            // For example, a configured 300 becomes 300000 ms, while 0 or a negative value falls
            // back to 1200000 ms. The initializer bypasses this setter, so the starting value is
            // not multiplied.
            field = if (value > 0.toLong()) {
                value * 1000 // 配置的单位是秒
            } else
                20 * 60 * 1000
        }

    private val now get() = System.currentTimeMillis()
    private val lifeListener = RetainCouponActivityLifeListener()

    fun initByActivity(activity: BaseActivity?) {
        // Seeding happens only when the list is empty, so repeated calls do nothing while
        // activities are tracked. The seed entry skips the payability check.
        if (activity!= null && Utility.isEmpty(activityList)) {
            LogUtil.d("RetainCouponHelper", "RetainCouponHelper init by ${activity.localClassName}")
            activityList.add(activity.componentName?.className)
            lifeListener.register()
        }
    }

    //on retain callback
    fun onRetainTrigger(type: Int?) {
        // Unlisted types, including null, change nothing. Grant, use and topic times are always
        // stamped together with the matching retain time.
        when (type) {
            1 -> {
                lastComicRetainCouponTime = now
                lastComicRetainCouponGrantTime = now
            }
            2 -> {
                lastComicRetainCouponTime = now
                lastComicRetainCouponUseTime = now
            }
            4, 7 -> lastRechargeRetainCouponTime = now
            5 ->{
                lastRechargeRetainCouponTime = now
                lastRechargeRetainCouponUseTime = now
            }
            3 -> lastComicRetainCouponTime = now
            6 -> {
                lastRechargeRetainCouponTime = now
                lastRechargeRetainCouponTopicTime = now
            }
        }
    }

    /**
     * 按类型比较当前时间与上次记录的时间
     */
    fun isRetainWithinLimit(type: Int?): Boolean {
        // Types 3, 4 and 7 only stamp retain times, so they fall through to false here.
        return when (type) {
            1 -> DateUtil.isSameDay(now,lastComicRetainCouponGrantTime)
            2 -> DateUtil.isSameDay(now,lastComicRetainCouponUseTime)
            5 -> DateUtil.isSameDay(now,lastRechargeRetainCouponUseTime)
            6 -> DateUtil.isSameDay(now,lastRechargeRetainCouponTopicTime)
            else -> false
        }
    }

    /**
     * 距上次挽留弹窗是否仍在展示间隔内
     */
    fun isRetainInGrantWindow(type: Int?): Boolean {
        // Here 0 selects the comic retain time and 1 the recharge one, a different code set from
        // onRetainTrigger. With a stored -1, the difference is now + 1, far beyond the interval,
        // so the result is false.
        return if (type == 0) {
            now - lastComicRetainCouponTime <= retainIntervalMillis
        } else if (type == 1) {
            now - lastRechargeRetainCouponTime <= retainIntervalMillis
        } else
            false
    }

    companion object {

        /**
         * Synchronized lazy initialization creates the one shared instance through which the
         * listener reaches the list and the flag.
         */
        val instance: RetainCouponHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RetainCouponHelper() }
    }
}
