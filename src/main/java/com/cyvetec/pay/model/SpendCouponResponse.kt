/*
 * Models the Gson-parsed response from claiming VIP coupons and builds its toast text.
 */
package com.cyvetec.pay.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 *@描述: VIP会员满减券领取接口返回
 */
data class SpendCouponResponse(
    @SerializedName("title")
    val title: String?,
    @SerializedName("subtitle")
    val subTitle: String?,
    @SerializedName("activity_id")
    val activityId: String?,
    @SerializedName("list")
    val couponList: List<CouponInfo>?
) : BaseModel() {
    /**
     * Recomputed on every read; a null list or subTitle appears as the literal text null.
     */
    val toastText get() = "已收下${couponList?.size}张VIP满减券，$subTitle，请尽快使用！"
}
