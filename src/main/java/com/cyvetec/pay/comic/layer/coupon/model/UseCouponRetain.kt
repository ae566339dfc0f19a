/*
 * Gson-mapped coupon offer for a good, with original and final prices stored in hundredths and a
 * navigation target. Prices are exposed only as formatted text, and equality, hashing and toString
 * are written by hand over the four constructor fields.
 */
package com.cyvetec.pay.comic.layer.coupon.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.pay.member.model.VipCouponItem
import java.util.Locale

class UseCouponRetain(
    @SerializedName("good_id")
    val goodId: Long = 0L,
    @SerializedName("original_price")
    private val originalPrice: Long = 0L,
    @SerializedName("final_price")
    private val finalPrice: Long = 0L,
    @SerializedName("action_target")
    val actionTarget: ParcelableNavActionModel? = null
) : VipCouponItem() {

    fun getOriginalPriceText(): String? = formatPrice(originalPrice)

    fun getFinalPriceText(): String? = formatPrice(finalPrice)

    /**
     * Whole multiples of 100 print as integers, and other prices print with two decimals in the
     * default locale. For example, 1200 gives "12" and 1299 gives "12.99", or "12,99" where a
     * comma is the decimal mark.
     */
    private fun formatPrice(price: Long) =
        if (price % 100 == 0L) (price / 100).toString()
        else String.format(Locale.getDefault(), "%.2f", (price / 100.0f))

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is UseCouponRetain) return false

        return goodId == other.goodId
            && originalPrice == other.originalPrice
            && finalPrice == other.finalPrice
            && actionTarget == other.actionTarget
    }

    override fun hashCode(): Int {
        // Combines the same four fields that equals compares using multiplier 31, so equal objects
        // hash equally.
        return ((31 * goodId.hashCode() + originalPrice.hashCode()) * 31 + finalPrice.hashCode()) * 31 + (actionTarget?.hashCode()
            ?: 0)
    }

    override fun toString(): String =
        "UseCouponRetain(goodId=$goodId, originalPrice=$originalPrice, currentPrice=$finalPrice, action=$actionTarget)"
}
