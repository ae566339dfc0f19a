/*
 * Parcelable launch arguments that WaitCouponAccelerateActivity.start puts into its intent under
 * extra_param and that the activity reads back in parseParams.
 */
package com.cyvetec.pay.comic.waitcoupon

import android.os.Parcel
import android.os.Parcelable
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

class LaunchWaitCouponAccelerateParam(
        var startTime: Long = 0L, //开始P值
        var endTime: Long = 0L, //结束P值
        var navAction: ParcelableNavActionModel? = null, //跳转信息
        var pageSource: Int = 0, //页面来源
        var reportExtra: String? = null //其他埋点参数
) : Parcelable {

    /**
     * Fields are written as long, long, parcelable, int, string, and createFromParcel reads them
     * in the same order, so any added field must take the same position in both methods.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        parcel.writeParcelable(navAction, flags)
        parcel.writeInt(pageSource)
        parcel.writeString(reportExtra)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<LaunchWaitCouponAccelerateParam> {
        override fun createFromParcel(parcel: Parcel): LaunchWaitCouponAccelerateParam {
            // navAction is read with this class's class loader so the nested parcelable can be
            // rebuilt.
            return LaunchWaitCouponAccelerateParam(
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readParcelable(LaunchWaitCouponAccelerateParam::class.java.classLoader),
                    parcel.readInt(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<LaunchWaitCouponAccelerateParam?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LaunchWaitCouponAccelerateParam> = Creator()
    }
}
