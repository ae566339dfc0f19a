/*
 * Models a recharge good whose server fields come from Gson, while the open price, coupon and
 * promotion values default here for subclasses to override. The parcel has no keys, so
 * writeToParcel and CREATOR must keep the same field order. A new field must be appended to both
 * at the same position. The helper checks read activityStatus and rechargeType.
 */
package com.cyvetec.comic.rest.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel
import com.cyvetec.pay.member.model.VipCouponItem

/**
 *
 * 充值商品
 */
open class RechargeGood(
        @SerializedName("id")
        var id: Long = 0,
        @SerializedName("title")
        var title: String? = null,
        //数量
        @SerializedName("recharge_value")
        var rechargeValue: Long = 0,
        @SerializedName("description")
        var desc: String? = null,
        //活动状态
        @SerializedName("activity_status")
        var activityStatus: Int = 0,
        @SerializedName("hit_personality")
        var hitPersonality: Boolean? = false,
        @SerializedName("huawei_good_id")
        var huaWeiGoodId: String? = null,
        @SerializedName("recharge_type")
        var rechargeType: Int = 0,

        open val realPriceForTrack: Long = 0,
        open val selectedCoupon: VipCouponItem? = null,
        open val promotionText: String? = null,
        open val presentKb: Long = 0,
        open val renewType: Int = 0,
        open val promotionRealPrice: String? = null,
        open val realPrice: String? = null

) : BaseModel(), Parcelable {

    fun isActivityExsit(): Boolean {
        return activityStatus == 1
    }

    /**
     * Base goods are never free sales, and subclasses may override this.
     */
    open fun isFreeSale(): Boolean {
        return false
    }

    val isHuaWeiPay; get() = rechargeType == Recharge.RECHARGE_TYPE_HW

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(title)
        dest.writeLong(rechargeValue)
        dest.writeString(desc)
        dest.writeInt(activityStatus)
        // 先写是否为空的标记，再写取值
        val hitPersonality = hitPersonality
        if (hitPersonality != null) {
            dest.writeInt(1)
            dest.writeInt(if (hitPersonality) 1 else 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(huaWeiGoodId)
        dest.writeInt(rechargeType)
        // These properties are open, so a subclass's overridden values are what get written.
        dest.writeLong(realPriceForTrack)
        dest.writeParcelable(selectedCoupon, flags)
        dest.writeString(promotionText)
        dest.writeLong(presentKb)
        dest.writeInt(renewType)
        dest.writeString(promotionRealPrice)
        dest.writeString(realPrice)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RechargeGood> = object : Parcelable.Creator<RechargeGood> {
            override fun createFromParcel(source: Parcel): RechargeGood {
                // Always builds a plain RechargeGood, whatever subclass was written, and reads the
                // coupon with this class's class loader. Example: a null hitPersonality was
                // written as 0, so the first readInt returns 0, the second read is skipped, and
                // the result is null.
                return RechargeGood(
                        source.readLong(),
                        source.readString(),
                        source.readLong(),
                        source.readString(),
                        source.readInt(),
                        if (source.readInt() != 0) source.readInt() != 0 else null,
                        source.readString(),
                        source.readInt(),
                        source.readLong(),
                        source.readParcelable(RechargeGood::class.java.classLoader),
                        source.readString(),
                        source.readLong(),
                        source.readInt(),
                        promotionRealPrice = source.readString(),
                        realPrice = source.readString()
                )
            }

            override fun newArray(size: Int): Array<RechargeGood?> {
                return arrayOfNulls(size)
            }
        }
    }
}
