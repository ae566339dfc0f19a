/*
 * Carries the tracking values of one recharge payment as mutable fields, and lets them travel
 * between Android components as a Parcelable. writeToParcel writes every constructor field in
 * declaration order, and Creator.createFromParcel reads them back by position straight into the
 * constructor. Both sequences must therefore keep the same order and types, so a new field must be
 * added at the same position in both.
 */
package com.cyvetec.pay.tripartie.param

import android.os.Parcel
import android.os.Parcelable

/**
 * 充值埋点参数类
 */
class KKbRechargeTrackParam(
    var vipUser: Boolean = false,//是否VIP用户
    var orderAmount: Long = 0,//订单金额
    var payChannel: String? = null,//第三方支付渠道
    var orderId: String? = null,//订单ID
    var autoRenew: Boolean = false,//是否自动续订
    var productName: String? = null,//商品名称
    var productId: String? = null,//商品ID
    var useCoupon: Boolean = false,//是否使用优惠券
    var payMethod: String? = null,//支付方式
    var pageName: String? = "客户端支付页",//页面名称
    var startTime: Long = 0,//页面进入时间
    var endTime: Long = 0,//页面停留结束时间
    var clickTime: Long = 0,//点击时间
    var exposeTime: Long = 0,//曝光时间
    var stayTime: Long = 0,//页面停留时间
    var refer: String? = null,//当前页面来源模块
    var firstPay: Boolean = false,//是否首充
    var trackId: String? = null,      //跟踪ID
    var channelCode: String? = null,//流量渠道ID
    var activityId: String? = null,//活动id
    var memberType: String? = null,//会员类型
    var sceneCode: String? = null,// 弹窗类型
    var extra: String? = null//额外参数
) : Parcelable {

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans are written as the int 1 or 0, and the reader turns them back with != 0.
        parcel.writeInt(if (vipUser) 1 else 0)
        parcel.writeLong(orderAmount)
        parcel.writeString(payChannel)
        parcel.writeString(orderId)
        parcel.writeInt(if (autoRenew) 1 else 0)
        parcel.writeString(productName)
        parcel.writeString(productId)
        parcel.writeInt(if (useCoupon) 1 else 0)
        parcel.writeString(payMethod)
        // pageName may have been set to null; writeString accepts null, and readString gives it
        // back as null.
        parcel.writeString(pageName)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        parcel.writeLong(clickTime)
        parcel.writeLong(exposeTime)
        parcel.writeLong(stayTime)
        parcel.writeString(refer)
        parcel.writeInt(if (firstPay) 1 else 0)
        parcel.writeString(trackId)
        parcel.writeString(channelCode)
        parcel.writeString(activityId)
        parcel.writeString(memberType)
        parcel.writeString(sceneCode)
        parcel.writeString(extra)
    }

    class Creator :
        Parcelable.Creator<KKbRechargeTrackParam> {
        override fun createFromParcel(parcel: Parcel): KKbRechargeTrackParam {
            // Each read must match the type of the write at the same position. For example, the
            // fifth value is readInt for autoRenew; reading it as a long would shift every later
            // field.
            return KKbRechargeTrackParam(
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Gives a null-filled array of the requested size, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<KKbRechargeTrackParam?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
