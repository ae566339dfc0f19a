/*
 * Holds the settings for one recharge purchase and passes them between Android components as a
 * Parcelable. These settings are the product, source code, trade number, page, coupon, counts,
 * dialog flags and tracking objects. writeToParcel writes the fields in a fixed order, and CREATOR
 * reads them back in that same order into the constructor. The success callback is the one
 * property that does not go through the parcel.
 */
package com.cyvetec.pay.tripartie.param

import android.os.Parcel
import android.os.Parcelable

import com.cyvetec.comic.rest.model.RechargeGood

class SmsPayParam(
    rechargeGood: RechargeGood? = null,
    paySource: Int = PaySource.defaultSource(),
    quantity: Int = 0,
    tradeNo: String? = null,
    buyPage: RechargePage = RechargePage.RECHARGE_CENTER,
    couponId: String? = null,
    buyCount: Int = 1,
    extraInfo: String? = null,
    autoPay: Boolean = false,
    hideCloseButton: Boolean = false,
    keepDialog: Boolean = false,
    memberTrackParam: MemberRechargeTrackParam? = null,
    kkbTrackParam: KKbRechargeTrackParam? = null
) : Parcelable {
    var rechargeGood: RechargeGood? = rechargeGood
    var paySource: Int = paySource
    private var quantity: Int = quantity
    var tradeNo: String? = tradeNo
    /**
     * Not written to the parcel, so an instance rebuilt by CREATOR always starts with this empty
     * lambda and loses any callback set before parcelling.
     */
    var succeedViewAction: (() -> Unit) = {}
    var buyPage: RechargePage = buyPage
    var couponId: String? = couponId
    var buyCount: Int = buyCount
    var extraInfo: String? = extraInfo
    var autoPay: Boolean = autoPay
    var hideCloseButton: Boolean = hideCloseButton
    var keepDialog: Boolean = keepDialog
    var memberTrackParam: MemberRechargeTrackParam? = memberTrackParam
    var kkbTrackParam: KKbRechargeTrackParam? = kkbTrackParam

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A Parcel keeps no field names, so this write order must match the argument order in
     * createFromParcel exactly; adding or moving a field on one side only shifts every later read
     * onto the wrong value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(rechargeGood, flags)
        parcel.writeInt(paySource)
        parcel.writeInt(quantity)
        parcel.writeString(tradeNo)
        // The enum is stored by constant name and read back with valueOf, which throws if the name
        // is not a RechargePage constant.
        parcel.writeString(buyPage.name)
        parcel.writeString(couponId)
        parcel.writeInt(buyCount)
        parcel.writeString(extraInfo)
        // Booleans travel as ints; the reader treats any nonzero value as true.
        parcel.writeInt(if (autoPay) 1 else 0)
        parcel.writeInt(if (hideCloseButton) 1 else 0)
        parcel.writeInt(if (keepDialog) 1 else 0)
        parcel.writeParcelable(memberTrackParam, flags)
        parcel.writeParcelable(kkbTrackParam, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SmsPayParam> = object : Parcelable.Creator<SmsPayParam> {
            override fun createFromParcel(parcel: Parcel): SmsPayParam {
                // Arguments are read positionally to match writeToParcel. The !! on the page name
                // holds because buyPage is non-null, so the writer always stores a name.
                return SmsPayParam(
                    parcel.readParcelable<RechargeGood>(SmsPayParam::class.java.classLoader),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    RechargePage.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readParcelable<MemberRechargeTrackParam>(SmsPayParam::class.java.classLoader),
                    parcel.readParcelable<KKbRechargeTrackParam>(SmsPayParam::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<SmsPayParam?> {
                return arrayOfNulls(size)
            }
        }
    }
}
