/*
 * Gson-mapped response for a comic-layer coupon check. It holds whether the user has joined an
 * activity, whether retention content exists, the retention entries, coupon offers and an interval
 * value.
 */
package com.cyvetec.pay.comic.layer.coupon.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel
import com.cyvetec.pay.comic.layer.retain.model.ComicRetainmentDetail

data class IsVipCounpon(
    @SerializedName("has_join")
    val hasCoupon: Boolean,
    @SerializedName("activity_id")
    val activityId: Int,
    @SerializedName("has_retain")
    val hasRetainment: Boolean,
    @Expose
    var hasAssignedCoupon: Boolean = false,
    @SerializedName("retain")
    val retainmentDetail: List<ComicRetainmentDetail>? = null,
    @SerializedName("coupon_list")
    val useCouponRetainList: List<UseCouponRetain>? = null,
    @SerializedName("interval_time")
    val intervalTime: Long
) : BaseModel() {

    /**
     * Integer launch-type codes with distinct values from 0 to 2, kept alongside this model.
     */
    companion object {
        const val LAUNCH_TYPE_COMIC_RETAIN_COUPON = 0
        const val LAUNCH_TYPE_RECHARGE = 1
        const val LAUNCH_TYPE_COMIC_LAYER = 2
    }

}
