/*
 * Extends the member recharge good with the id of the chosen coupon, and resolves selectedCoupon
 * by matching that id against the usable coupon list. Parceling writes only the marker int 1, so a
 * parcel round trip gives a fresh instance without couponId or any inherited data.
 */
package com.cyvetec.pay.tripartie.param

import android.os.Parcel
import android.os.Parcelable
import com.cyvetec.comic.rest.model.MemberRechargeGood
import com.cyvetec.pay.member.model.VipCouponItem

/**
 * 对应接口返回的商品详情中商品信息
 * [MemberRechargeGoodDetail.good]
 */
class MemberRechargeDetailGood : MemberRechargeGood() {
    var couponId: String? = null//选中的优惠券ID

    //获得选中的VIP优惠券
    override val selectedCoupon: VipCouponItem? get() = getSelectCouponById()

    private fun getSelectCouponById(): VipCouponItem? {
        //优惠券列表中获得选中优惠券
        couponData?.usableList?.forEach {
            if (it.id == couponId) {
                return it
            }
        }
        // Reached when couponData or its usable list is null, or when no item's id equals
        // couponId.
        return null
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<MemberRechargeDetailGood> {
        override fun createFromParcel(source: Parcel): MemberRechargeDetailGood? {
            // A zero marker yields null.
            if (source.readInt() == 0) return null
            return MemberRechargeDetailGood()
        }

        override fun newArray(size: Int): Array<MemberRechargeDetailGood?> {
            return arrayOfNulls(size)
        }
    }
}
