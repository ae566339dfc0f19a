/*
 * Holds membership and payment values in mutable fields, most of them private with setters only.
 * From outside, only sourcePage, vipSource, rechargeTrackParam and trackId (through its getter)
 * can be read. Parceling writes just the int 1, and reading builds a new instance, so every value
 * set here returns to its initializer after crossing a Parcel.
 */
package com.cyvetec.navigation.model

import android.os.Parcel
import android.os.Parcelable

import com.cyvetec.pay.tripartie.param.MemberRechargeTrackParam
import com.cyvetec.pay.tripartie.param.VipSource

/**
 * 会员 Extra 信息；序列化时只写入一个标记，字段不随 Parcel 传递
 */
class VipExtraInfo : Parcelable {

    private var autoRenew: Boolean = false

    fun setAutoRenew(autoRenew: Boolean) {
        this.autoRenew = autoRenew
    }

    private var rechargeType: Int = 0

    fun setRechargeType(rechargeType: Int) {
        this.rechargeType = rechargeType
    }

    /**
     * Defaults to an empty string rather than null, as do channelName, orderId, payId and
     * payChannel; trackId and couponId default to null.
     */
    var sourcePage: String? = ""

    fun setChannelName(channelName: String?) {
        this.channelName = channelName
    }

    private var channelName: String? = ""

    private var orderId: String? = ""

    fun setOrderId(orderId: String?) {
        this.orderId = orderId
    }

    private var timestamp: Long = 0

    fun setTimestamp(timestamp: Long) {
        this.timestamp = timestamp
    }

    /**
     * Starts at -3 rather than 0, and a parceled copy is back at -3 whatever was set before.
     */
    private var payScene: Int = -3

    fun setPayScene(payScene: Int) {
        this.payScene = payScene
    }

    private var showDialog: Boolean = false

    fun setShowDialog(showDialog: Boolean) {
        this.showDialog = showDialog
    }

    /**
     * VIP来源
     */
    var vipSource: Int = VipSource.VIP_SOURCE_DEFAULT.vipSource

    private var payId: String? = ""

    fun setPayId(payId: String?) {
        this.payId = payId
    }

    private var payChannel: String? = ""

    fun setPayChannel(payChannel: String?) {
        this.payChannel = payChannel
    }

    private var trackId: String? = null

    fun setTrackId(trackId: String?) {
        this.trackId = trackId
    }

    /**
     * trackId is the only private field here with a getter; the others can be written but not read
     * through this class.
     */
    fun getTrackId(): String? {
        return trackId
    }

    /**
     * 会员充值埋点参数
     */
    var rechargeTrackParam: MemberRechargeTrackParam? = null

    /**
     * 优惠券id
     */
    private var couponId: String? = null

    fun setCouponId(couponId: String?) {
        this.couponId = couponId
    }

    private var payStatus: Int = 0
    fun setPayStatus(payStatus: Int) {
        this.payStatus = payStatus
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<VipExtraInfo> = object : Parcelable.Creator<VipExtraInfo> {
            override fun createFromParcel(source: Parcel): VipExtraInfo? {
                val data = source.readInt()
                // A zero marker yields null. writeToParcel always writes 1, so a parcel written by
                // this class always reads back as a default instance.
                return if (data != 0) VipExtraInfo() else null
            }

            override fun newArray(size: Int): Array<VipExtraInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
