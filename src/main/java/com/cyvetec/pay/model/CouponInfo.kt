/*
 * Coupon data read by Gson from the keys id, title, subtitle, kkb_cnt, icon_url and corner_text.
 * Every setter is private, and the id has no getter at all, so outside code only sees it through
 * equals, hashCode and toString. Equality and hashing use all six fields.
 */
package com.cyvetec.pay.model

import com.google.gson.annotations.SerializedName

/**
 * Pay模块内部使用的CouponInfo模型
 */
class CouponInfo {
    /**
     * 券id
     */
    @SerializedName(value = "id")
    private var couponId: Long = 0L

    /**
     * 券标题
     */
    @SerializedName(value = "title")
    var title: String? = null
        private set

    /**
     * 券副标题
     */
    @SerializedName(value = "subtitle")
    var subtitle: String? = null
        private set

    /**
     * 券包含的kkb数量，可为空
     */
    @SerializedName(value = "kkb_cnt")
    var kkbCnt: Int? = null
        private set

    /**
     * 代金券icon URL
     */
    @SerializedName(value = "icon_url")
    var iconUrl: String? = null
        private set

    /**
     * 角标文案
     */
    @SerializedName(value = "corner_text")
    var cornerText: String? = null
        private set

    /**
     * Checks each field in order and returns false at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true

            other !is CouponInfo -> false

            couponId != other.couponId -> false
            title != other.title -> false
            subtitle != other.subtitle -> false
            // Nullable, so a missing count (null) and a count of 0 make two coupons unequal.
            kkbCnt != other.kkbCnt -> false
            iconUrl != other.iconUrl -> false
            cornerText != other.cornerText -> false

            else -> true
        }
    }

    override fun hashCode(): Int {
        // Starts from the id and folds in each remaining field times 31, using 0 for null, in the
        // same set that equals checks.
        var result = couponId.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + (kkbCnt?.hashCode() ?: 0)
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        result = 31 * result + (cornerText?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Prints the private id, which no getter exposes.
        return "CouponInfo(id=$couponId, title=$title, subTitle=$subtitle, kkbCnt=$kkbCnt, iconUrl=$iconUrl, cornerText=$cornerText)"
    }
}
