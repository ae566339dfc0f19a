/*
 * Binds a topic coupon into a TopicCouponView. A null view is ignored and a null coupon hides the
 * view. Otherwise blank colors are filled with defaults, then the view is sized and bound in that
 * order.
 */
package com.cyvetec.comic.library.history.util

import android.view.View
import com.cyvetec.comic.librarybusinesscomicbase.TopicCouponView
import com.cyvetec.comic.rest.model.API.topic.TopicCoupon
import com.cyvetec.library.businessbase.util.dp

object TopicCouponHelper {
    @JvmStatic
    fun bindCoupon(couponLayout: TopicCouponView?, coupon: TopicCoupon?) {
        if (couponLayout == null) {
            return
        }

        if (coupon == null) {
            couponLayout.visibility = View.GONE
        } else {

            // Null or empty falls back to opaque white, so the view always gets a color string.
            val textColor = if (coupon.textColor.isNullOrEmpty()) "#FFFFFF" else coupon.textColor

            // Null or empty falls back to fully transparent.
            val backgroundColor =
                if (coupon.backgroundColor.isNullOrEmpty()) "#00000000" else coupon.backgroundColor

            val icon = coupon.icon ?: ""

            // A fresh coupon carries over only the colors and icon, and passes empty strings in
            // the first and fourth slots.
            val realCoupon = TopicCoupon("", textColor, backgroundColor, "", icon)

            couponLayout.applySize(realCoupon, 23.dp, 27.dp)
            couponLayout.bindCoupon(realCoupon, 6.dp, true, false)

        }
    }
}
