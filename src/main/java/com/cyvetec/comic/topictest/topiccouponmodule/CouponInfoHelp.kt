/*
 * Groups stateless helpers around wait-free coupons: an A/B check, opening the coupon info dialog,
 * formatting a remaining time, building the two help pages and reporting a MarketExp exposure.
 * They share no state, and each call stands alone.
 */
package com.cyvetec.comic.topictest.topiccouponmodule

import android.content.Context
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.pay.abs.R
import com.cyvetec.library.common.abtest.IAbTestService
import com.cyvetec.library.tracker.KKTracker
import com.cyvetec.pay.model.HoldCouponInfo

object CouponInfoHelp {
    /**
     * 是否命中s_waitspeed AB分组
     */
    fun isWaitSpeedEnabled() = ARouter.getInstance().navigation(IAbTestService::class.java)
        ?.isInGroup("s_waitspeed") ?: false

    /**
     * 展示跨话优免使用说明弹层
     */
    fun showCouponDialog(context: Context?, info: HoldCouponInfo?): Boolean {
        // The dialog needs an Activity. If the context resolves to none, or info is missing, the
        // method only logs and returns false without showing anything.
        val activity = ActivityUtils.findActivity(context)
        if (activity == null || info == null) {
            LogUtils.d(
                "CouponTipDialogHelp",
                "show coupon dialog failure, beacase coupon data is empty!"
            )
            return false
        }
        val dialog = CouponInfoDialog(info, activity)
        dialog.show()
        return true
    }


    /**
     * Treats the value as milliseconds and truncates it to whole minutes. 5,400,000 gives 90
     * minutes, so 剩余1小时30分钟. 3,600,000 gives 剩余1小时, because zero leftover minutes are left out.
     * Anything under a minute gives 剩余0小时, and null or 0 returns a fixed message instead.
     */
    fun formatRemainingTime(remainingTime: Long?): String {
        if (remainingTime == null || remainingTime == 0L) {
            return "时间有点问题"
        } else {
            val buffer = StringBuffer()
            buffer.append("剩余")
            val minute = (remainingTime * 1.0 / (60 * 1000)).toInt()
            val hour = minute / 60
            val minuteLeft = minute % 60
            buffer.append(hour)
            buffer.append("小时")
            if (minuteLeft != 0) {
                buffer.append(minuteLeft)
                buffer.append("分钟")
            }
            return buffer.toString()
        }
    }

    /**
     * 构造免费帮助列表
     */
    fun buildHelpItems(context: Context): List<WaitCouponHelpItemInfo> {
        // The list order is the page order, and only two pages are built.
        val items = ArrayList<WaitCouponHelpItemInfo>()

        val item1 = WaitCouponHelpItemInfo()
        item1.icon = UIUtil.getDrawable(R.drawable.ic_wait_coupon_help_one)
        item1.content = "有【等免】标记的作品\n可通过等待，免费阅读部分章节"
        item1.buttonText = "下一页"

        val item2 = WaitCouponHelpItemInfo()
        item2.icon = UIUtil.getDrawable(R.drawable.ic_wait_coupon_help_two)
        item2.content = "【完成等待】\n就可以继续解锁新的章节了"
        item2.buttonText = "知道了"

        items.add(item1)
        items.add(item2)

        return items
    }

    /**
     * Sends the MarketExp event with page as CurPage. The event name comes from MarketExpModel, so
     * both refer to the same event.
     */
    fun trackExposure(context: Context?, page: String?) {
        KKTracker.with(context)
            .eventName(MarketExpModel.EventName)
            .addParam("CurPage", page)
            .track()
    }
}
