/*
 * Describes one payment channel as Gson reads it from the server, with JSON keys bound through
 * @SerializedName, plus a local selection flag. The companion constants are the values payType is
 * compared against. isShare checks the share code, and getCurrentSchema picks a scheme string,
 * sending the JD case through an IKKPayService fetched from ARouter. Parceling carries only a
 * one-int marker, so an unparceled instance comes back with default field values.
 */
package com.cyvetec.comic.rest.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.client.pay.api.provider.other.IKKPayService
import com.cyvetec.library.net.model.BaseModel

/**
 *
 * 支付方式
 */
open class PayType : BaseModel(), Parcelable {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("title")
    var title: String? = null

    @SerializedName("platform")
    var platForm: Int = 0

    @SerializedName("discount")
    var discount: Long = 0

    @SerializedName("recharge_type")
    var rechargeType: Int = 0

    @SerializedName("pay_type")
    var payType: Int = 0

    @SerializedName("icon_url")
    var iconUrl: String? = null

    @SerializedName("sequence")
    var sequence: Int = 0

    @SerializedName("description")
    var desc: String? = null

    @SerializedName("good_type")
    var goodType: Int = 0

    @SerializedName("good_type_name")
    var goodTypeName: String? = null

    @SerializedName("activity_icon_url")
    var activityIconUrl: String? = null

    @SerializedName("sub_title")
    var subTitle: String? = null

    // icon
    @SerializedName("sub_title_icon")
    var subTitleIcon: String? = null

    // 免密付
    @SerializedName("free_secret")
    var passwordFree: PasswordFreeObj? = null

    /**
     * Client-side selection state, set locally and not carried through writeToParcel.
     */
    var isSelected: Boolean = false

    fun isShare(): Boolean {
        return payType == PAY_TYPE_SHARE
    }

    //京东支付的Schema需要用IKKPayService拼接参数
    fun getCurrentSchema(): String {
        // For the JD channel the pay service builds the scheme, and the result is an empty string
        // if ARouter finds no IKKPayService or encodePayParam returns null. Every other payType
        // gets the fixed literal followed by "://".
        return if (payType == PAY_TYPE_JD) {
            val ikkPayService = ARouter.getInstance().navigation(IKKPayService::class.java)
            ikkPayService?.encodePayParam("commonpay20181105") ?: ""
        } else {
            "commonpay20181105://"
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only a non-zero marker is written, and no field values travel. CREATOR reads the marker
        // back to choose between a new default PayType and null.
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        const val PAY_TYPE_KK = 0
        const val PAY_TYPE_ALI = 1
        const val PAY_TYPE_WX = 2
        const val PAY_TYPE_QQ = 3
        const val PAY_TYPE_IAP = 1
        const val PAY_TYPE_ALI_NEW = 22
        const val PAY_TYPE_HUABEI = 23
        private var PAY_TYPE_SHARE = 13
        const val PAY_TYPE_GOOGLE = 27
        const val PAY_TYPE_JD = 20
        const val PAY_TYPE_HUAWEI = 25
        const val PAY_TYPE_PWFREE_ALI = 31
        const val AUTH_TYPE_ALI = 1

        @JvmField
        val CREATOR: Parcelable.Creator<PayType> = object : Parcelable.Creator<PayType> {
            override fun createFromParcel(parcel: Parcel): PayType? {
                return if (parcel.readInt() != 0) PayType() else null
            }

            override fun newArray(size: Int): Array<PayType?> {
                return arrayOfNulls(size)
            }
        }
    }

}
