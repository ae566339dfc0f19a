package com.cyvetec.comic.topictest.topiccouponmodule

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.cyvetec.pay.model.CatalogCouponInfo

/**
 * The wait-coupon card of the "s_waitspeed" experiment group; it shows the same card as
 * WaitCouponView.
 */
class WaitCouponViewTestA(context: Context) : FrameLayout(context), IWaitCouponView {

    private val couponView = WaitCouponView(context)

    init {
        // Fills the frame, so the wrapped card is laid out as it would be on its own.
        addView(couponView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun bindCoupon(couponInfo: CatalogCouponInfo, isWaiting: Boolean, listener: View.OnClickListener?): Boolean {
        // Returns what the wrapped view returns, so both groups report the same result.
        return couponView.bindCoupon(couponInfo, isWaiting, listener)
    }
}
