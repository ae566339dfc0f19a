/*
 * Carries the launch options for the member-opened success page and starts that page with them.
 * Callers build an instance with the chained setters, each of which returns this, and then call
 * launch. launch puts the object into the intent as a Parcelable extra under the key
 * "_intent_extra_param_", and the page's data provider reads it back from that same key. The
 * Parcel constructor and writeToParcel must read and write the four fields in the same order:
 * sourcePage, autoClose, successTips, jumpUrl.
 */
package com.cyvetec.pay.member.vipsuccess

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.launch.LaunchParam

/**
 * 会员开通成功页启动参数
 */
class LaunchVipRechargeSuccess : LaunchParam, Parcelable {
    private var sourcePage: String? = null
    private var autoClose: Boolean = false
    private var successTips: String? = null
    private var jumpUrl: String? = null

    /**
     * The CREATOR companion is the Parcelable.Creator that Android uses to rebuild instances from
     * the intent extra; createEmpty gives a fresh instance with null strings and autoClose false.
     */
    companion object CREATOR : Parcelable.Creator<LaunchVipRechargeSuccess>{
        override fun createFromParcel(parcel: Parcel): LaunchVipRechargeSuccess {
            return LaunchVipRechargeSuccess(parcel)
        }

        override fun newArray(size: Int): Array<LaunchVipRechargeSuccess?> {
            return arrayOfNulls(size)
        }

        fun createEmpty(): LaunchVipRechargeSuccess{
            return LaunchVipRechargeSuccess()
        }
    }


    constructor(): super()

    constructor(parcel: Parcel): this(){
        this.sourcePage = parcel.readString()
        // autoClose travels as a byte, written as 1 for true and 0 for false; on reading, any
        // nonzero byte becomes true.
        this.autoClose = parcel.readByte() != 0.toByte()
        this.successTips = parcel.readString()
        this.jumpUrl = parcel.readString()
    }

    fun getSourcePage(): String? {
        return sourcePage
    }

    fun getAutoClose(): Boolean {
        return autoClose
    }

    fun getSuccessTips(): String? {
        return successTips
    }

    fun getJumpUrl(): String? {
        return jumpUrl
    }

    fun setSourcePage(sourcePage: String?): LaunchVipRechargeSuccess {
        this.sourcePage = sourcePage
        return this
    }

    fun setAutoClose(autoClose: Boolean): LaunchVipRechargeSuccess {
        this.autoClose = autoClose
        return this
    }

    fun setSuccessTips(successTips: String?): LaunchVipRechargeSuccess{
        this.successTips = successTips
        return this
    }

    fun setJumpUrl(jumpUrl: String?): LaunchVipRechargeSuccess{
        this.jumpUrl = jumpUrl
        return this
    }


    override fun launch(context: Context?) {
            context?.run {
                val intent = Intent(context, VipRechargeSuccessActivity::class.java)
                val isActivity: Boolean = context is Activity
                // Starting an activity from a non-Activity context, such as an application
                // context, requires FLAG_ACTIVITY_NEW_TASK.
                if (!isActivity) {
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                // The cast selects the Parcelable overload of putExtra so the whole object is
                // stored under the key.
                intent.putExtra("_intent_extra_param_", this@LaunchVipRechargeSuccess as Parcelable)
                context.startActivity(intent)
                (context as? Activity)?.overridePendingTransition(R.anim.fade_in_250ms, 0)
            }
    }

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeString(sourcePage)
        parcel?.writeByte(if(autoClose) 1 else 0)
        parcel?.writeString(successTips)
        parcel?.writeString(jumpUrl)
    }

    override fun describeContents(): Int {
        return 0
    }


}
