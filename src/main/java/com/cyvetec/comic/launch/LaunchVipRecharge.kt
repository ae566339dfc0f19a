package com.cyvetec.comic.launch

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.client.pay.api.provider.internal.IPayApiInnerService
import com.cyvetec.pay.tripartie.param.MemberRechargeTrackParam

/**
 * Launch parameters of the vip recharge page. Parcel layout is the base fields first, then the
 * fields below in declaration order.
 */
class LaunchVipRecharge(source: Parcel?) : BaseLaunchMember(source), Parcelable {

    //预选金额，-1 表示不指定
    var amount: Long = -1L
    //充值来源类型
    var rechargeType = 0
    //预选商品
    var goodId: Long = 0
    var topicId: Long = 0
    var comicId: Long = 0
    var tabIndex = 0
    var payType = 0
    //是否默认自动续费
    var isAutoRenew = false
    //优惠券适用的档位
    var source: String? = null
    var fromPage: String? = null

    /**
     * Reads in exactly the order writeToParcel writes, after the base constructor has read its own
     * fields; a change to one must be mirrored in the other.
     */
    init {
        source?.apply {
            amount = readLong()
            rechargeType = readInt()
            goodId = readLong()
            topicId = readLong()
            comicId = readLong()
            tabIndex = readInt()
            payType = readInt()
            // A boolean travels as a byte: 1 for true, 0 for false.
            isAutoRenew = readByte().toInt() != 0
            // The qualifier is needed: a plain source here means the constructor's Parcel.
            this@LaunchVipRecharge.source = readString()
            fromPage = readString()
        }
    }

    fun setPaySource(paySource: Int): LaunchVipRecharge {
        withPaySource(paySource)
        return this
    }

    /**
     * Sets the vip source the purchase is attributed to.
     */
    fun setMemberName(vipSource: Int): LaunchVipRecharge {
        this.vipSource = vipSource
        return this
    }

    /**
     * These launch parameters, named after the member (trigger) page that uses them.
     */
    fun findMember(memberName: String?): LaunchVipRecharge {
        withMemberName(memberName)
        return this
    }

    fun findTrackedMember(memberName: String?): LaunchVipRecharge = findMember(memberName)

    /**
     * These launch parameters with the given tracker key.
     */
    fun getMember(trackerKey: String?): LaunchVipRecharge {
        setTrackerKey(trackerKey)
        return this
    }

    fun updateTrackParams(): MemberRechargeTrackParam = toRechargeTrackParam()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeLong(amount)
        dest.writeInt(rechargeType)
        dest.writeLong(goodId)
        dest.writeLong(topicId)
        dest.writeLong(comicId)
        dest.writeInt(tabIndex)
        dest.writeInt(payType)
        dest.writeByte((if (isAutoRenew) 1 else 0).toByte())
        dest.writeString(source)
        dest.writeString(fromPage)
    }

    /**
     * A null context aborts the launch; a missing pay service makes it a no-op.
     */
    override fun onLaunch(context: Context?) {
        context ?: return
        ARouter.getInstance().navigation(IPayApiInnerService::class.java)
            ?.launchVipRecharge(context, this)
    }

    /**
     * Ending the launch starts the page, exactly as onLaunch does.
     */
    override fun onLaunchEnd(context: Context?) {
        onLaunch(context)
    }

    /**
     * Named CREATOR so the Parcelable runtime finds a static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<LaunchVipRecharge> {
        /**
         * createEmpty and createDefault give the same defaults: amount -1, everything else 0,
         * false or null.
         */
        @JvmStatic
        fun createEmpty() = LaunchVipRecharge(null)

        @JvmStatic
        fun createDefault() = LaunchVipRecharge(null)

        override fun createFromParcel(parcel: Parcel): LaunchVipRecharge {
            return LaunchVipRecharge(parcel)
        }

        override fun newArray(size: Int): Array<LaunchVipRecharge?> {
            return arrayOfNulls(size)
        }
    }
}
