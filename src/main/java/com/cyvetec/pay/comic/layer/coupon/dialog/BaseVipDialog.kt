/*
 * A full-screen dialog base for retention coupons: after the dialog appears, show() marks
 * RetainCouponHelper's shared instance as having shown a retention popup and reports couponType so
 * its show time is recorded. onPrepare is an empty hook that subclasses may override.
 */
package com.cyvetec.pay.comic.layer.coupon.dialog

import android.content.Context
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.ui.dialog.BaseDialog
import com.cyvetec.pay.comic.listener.RetainCouponHelper

/**
 * 挽留优惠券弹窗基类，展示时更新展示记录
 */
open class BaseVipDialog(open val couponType: Int?, context: Context) : BaseDialog(context, R.style.DialogFullscreen) {

    open fun onPrepare() {

    }

    override fun show() {
        super.show()
        LogUtil.logTagged(
            "RetainCouponHelper", "retain coupon showed,enable RetainCouponHelper retainShowed true"
        )
        RetainCouponHelper.instance.retainShowed = true
        LogUtil.logTagged(
            "RetainCouponHelper",
            "the retain coupon showed. its type is $couponType,update its show time record."
        )
        // couponType may be null and is passed on as it is.
        RetainCouponHelper.instance.onRetainTrigger(couponType)

    }

}
