/*
 * Companion helpers for comic payment: one maps a nullable one-pay flag to an animation type
 * number, the other builds and shows a five-second custom toast at the bottom centre after a first
 * automatic purchase. The toast method needs a live activity, fills the layout's text view from a
 * string resource, and wires one shared click listener to two buttons in that layout.
 */
package com.cyvetec.pay.comic.util

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.ui.view.toast.SmartToast
import com.cyvetec.modularization.provider.IKKNavService
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class ComicPayUtil {
    companion object {

        /**
         * @param isOnePay是否是自选的动画类型
         */
        fun getAnimationType(isOnePay: Boolean?): Int {
            // Only true gives 3; false and null both give 2.
            return if (isOnePay == true) 3 else 2
        }

        //首次自动购买的toast
        fun showFirstAutoPayToast(activity: Activity?) {
            // Nothing is shown for a null or finishing activity.
            activity ?: return
            if (activity.isFinishing) {
                return
            }

            val tips = UIUtil.getStringById(R.string.first_auto_pay_toast_text)
            val toast = SmartToast(activity, R.layout.first_auto_pay_toast, "showFirstAutoPayToast")
            toast.setAnimations(1)
            toast.setWidth(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_325dp))
            toast.setHeight(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_70dp))
            toast.setXOffset(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_20dp))
            toast.setYOffset(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_70dp))
            toast.setShowDuration(5000)
            toast.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)
            // One listener serves both buttons and tells them apart by view id. It captures the
            // toast so the right button can dismiss it, and the activity so the other button can
            // open the main page through the nav service found by ARouter; that step is skipped if
            // navigation returns null.
            val listener = object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (TeenageAspect.isClickAllowed(v)) {
                        return
                    }
                    TrackAspect.onViewClickBefore(v)
                    val id = v?.id
                    if (id == R.id.reset_manual_pay) {
                        ARouter.getInstance().navigation(IKKNavService::class.java)?.openMain(activity)
                    } else if (id == R.id.right_button) {
                        toast.dismiss()
                    }
                    TrackAspect.onViewClickAfter(v)
                }
            }
            (toast.findViewById(R.id.auto_pay_toast) as TextView).text = tips
            toast.findViewById(R.id.reset_manual_pay).setOnClickListener(listener)
            toast.findViewById(R.id.right_button).setOnClickListener(listener)
            toast.show()
        }
    }
}
