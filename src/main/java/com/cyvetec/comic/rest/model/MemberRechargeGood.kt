/*
 * Models one membership recharge option parsed from JSON through Gson field names, and turns its
 * prices into display strings. Amounts are whole numbers in hundredths of the shown unit. The
 * payable price is the price's real price minus the amount of the coupon that the pay service,
 * found through ARouter, picks for this good. That coupon is looked up again on every read rather
 * than stored. Parcel writing and the CREATOR must keep the same field order, with an int presence
 * flag before each nullable nested object.
 */
package com.cyvetec.comic.rest.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.API.GoodImageInfo
import com.cyvetec.comic.rest.model.API.GoodPrice
import com.cyvetec.comic.rest.model.API.GoodWordsInfo
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.client.pay.api.provider.internal.IPayApiInnerService
import com.cyvetec.pay.member.model.MemberAwardInfo
import com.cyvetec.pay.member.model.MemberDisplayInfo
import com.cyvetec.pay.member.model.VipCoupon
import com.cyvetec.pay.member.model.VipCouponItem
import com.cyvetec.pay.tripartie.param.MemberRechargeTrackParam
import java.util.Locale

/**
 * 会员充值选项模型
 */
open class MemberRechargeGood(
    // 当前商品是否被选中  0/1 未选中/选中
    @SerializedName("selected")
    var selected: Int = 0,
    // 当前商品是否支持自动续费  2 为自动续费
    @SerializedName("renew_type")
    override val renewType: Int = 0,
    // 自动续费开通文案
    @SerializedName("renew_title")
    var renewTitle: String? = null,
    // 商品销售类型
    @SerializedName("promotion_type")
    val promotionType: Int = 0,

    // 当前商品类型
    @SerializedName("good_type")
    var goodType: Int = 0,
    // 金额
    @SerializedName("price")
    var price: GoodPrice? = null,
    // 会员商品文案信息
    @SerializedName("words_info")
    var wordsInfo: GoodWordsInfo? = null,
    // 商品图片信息
    @SerializedName("image_info")
    var imageInfo: GoodImageInfo? = null,
    // 开通 VIP 赠送天数
    @SerializedName("days_giving")
    var daysGiving: Int = 0,
    // 开通赠送 KK 币的数量
    @SerializedName("kkb_giving")
    var kkbGiving: Int = 0,
    @SerializedName("award_info")
    var awardInfo: MemberAwardInfo? = null,
    @SerializedName("display_info")
    var displayInfo: MemberDisplayInfo? = null
) : RechargeGood(), Parcelable {

    // 商品优惠券信息
    @SerializedName("coupon")
    var couponJsonObject: JsonObject? = null


    /**
     * Parses vipCouponString again on every access with no caching, so each call builds a new
     * VipCoupon from the raw JSON object.
     */
    val couponData: VipCoupon?
        get() = GsonUtil.fromJson<VipCoupon>(vipCouponString, VipCoupon::class.java)

    /**
     * Formats payRealPrice, so the selected coupon is already taken off. Whole amounts drop
     * decimals: 1500 gives "15". Other amounts use float division and two decimals in the default
     * locale: 1599 gives "15.99".
     */
    override val realPrice: String
        get() = if (payRealPrice % 100L == 0L)
            (payRealPrice / 100L).toString()
        else String.format(Locale.getDefault(), "%.2f", payRealPrice / 100.0f)

    override val realPriceForTrack: Long
        get() = price?.realPriceForTrack ?: 0L

    /**
     * Falls back to an empty string when either wordsInfo or its promotionText is null.
     */
    override val promotionText: String
        get() = if (wordsInfo != null && wordsInfo!!.promotionText != null) {
            wordsInfo!!.promotionText!!
        } else ""

    override fun isFreeSale(): Boolean {
        // The value 2 is the same as FREE_SALE in the companion object.
        return promotionType == 2
    }

    /**
     * Uses the same whole-or-two-decimals rule as realPrice. A missing price or promotionPrice
     * formats as "0".
     */
    override val promotionRealPrice: String
        get() {
            val promotionPrice = price?.promotionPrice ?: 0L
            return if (promotionPrice % 100L == 0L)
                (promotionPrice / 100L).toString()
            else String.format(Locale.getDefault(), "%.2f", promotionPrice / 100.0f)
        }

    /**
     * Resolves the pay service through ARouter on each read, so callers always see the coupon the
     * service picks now. When the service cannot be found, this returns null.
     */
    override val selectedCoupon: VipCouponItem?
        get() {
            val payService = ARouter.getInstance()
                .navigation<IPayApiInnerService>(IPayApiInnerService::class.java)
            return payService?.findCouponForGood(this)
        }

    /**
     * 是否打折
     */
    fun isDiscount(): Boolean {
        // Compares prices before any coupon. Both default to 0 when price is null, so a missing
        // price never counts as discounted.
        val markPrice = price?.markPriceFromServer ?: 0L
        val realPrice = price?.realPriceForTrack ?: 0L
        return markPrice > realPrice
    }

    /**
     * 获取实际支付价格（折扣后）
     */
    val payRealPrice: Long
        get() {
            // Starts from the pre-coupon real price. For example, 3000 with a selected coupon
            // amount of 500 gives 2500.
            var realPrice = price?.realPriceForTrack ?: 0L
            if (selectedCoupon != null) {
                realPrice -= selectedCoupon!!.amount.toLong()
            }
            return realPrice
        }

    fun isSelected(): Boolean {
        // Only the value 1 counts as selected; any other value is treated as unselected.
        return selected == 1
    }

    fun isAutoContinue(): Boolean {
        return renewType == 2
    }

    /**
     * Kotlin's toString on a null JsonObject gives the text "null", so this never returns a null
     * reference.
     */
    val vipCouponString: String
        get() = couponJsonObject.toString()

    fun hasUseableCoupon(): Boolean {
        // True only when the coupon parses and its usableList is non-null and not empty by
        // Utility.isEmpty.
        return couponData?.usableList?.let {
            !Utility.isEmpty(it)
        } ?: false
    }

    /**
     * 是否有选中的优惠券
     */
    fun hasCurrentCoupon(): Boolean {
        // Needs both a coupon picked by the pay service and non-empty discountPrice text on it.
        return selectedCoupon != null && !TextUtils.isEmpty(selectedCoupon!!.discountPrice)
    }

    /**
     * 原价的展示文本
     */
    val markPrice: String
        get() {
            // Unlike the other price strings, this divides as a double. For example, 1999 gives
            // "19.99" and 2000 gives "20".
            val markPrice = price?.markPriceFromServer ?: 0L
            return if (markPrice % 100L == 0L)
                (markPrice / 100L).toString()
            else String.format(
                Locale.getDefault(),
                "%.2f", markPrice.toDouble() / 100
            )
        }

    /**
     * 不计优惠券的实际价格
     */
    fun showNoCouponRealPrice(): String {
        // Ignores any coupon. For example, a realPriceForTrack of 2500 gives "25" even when a
        // coupon is selected.
        val realPrice = price?.realPriceForTrack ?: 0L
        return if (realPrice % 100L == 0L)
            (realPrice / 100L).toString()
        else String.format(Locale.getDefault(), "%.2f", realPrice / 100.0f)
    }

    fun getRealPriceMinusCoupon(couponValue: Int): String {
        // The couponValue is taken in the same hundredths as the price. For example, 3000 minus
        // 450 gives 2550, shown as "25.50".
        val priceValue = (price?.realPriceForTrack ?: 0L) - couponValue
        return if (priceValue % 100L == 0L)
            (priceValue / 100L).toString() + ""
        else String.format(Locale.getDefault(), "%.2f", priceValue / 100.0f)
    }

    fun needShowArrow(): Boolean {
        // The arrow shows when the award info reports awards or the display info marks a VIP type.
        // A null on either side counts as false.
        return awardInfo?.hasAwards() == true || displayInfo?.isVipType == true
    }

    /**
     * Does nothing for a null param. The same title fills both the title and the button title.
     */
    fun applyParam(param: MemberRechargeTrackParam?, title: String) {
        if (param == null) {
            return
        }
        param.setTitle(title)
        param.setButtonTitle(title)
        param.setRealPrice(price?.realPriceForTrack ?: 0L)
        param.setMarkPrice(price?.markPriceFromServer ?: 0L)
        // Repeats the isDiscount() comparison inline, on pre-coupon prices.
        param.setIsDiscount(
            (price?.markPriceFromServer
                ?: 0L) > (price?.realPriceForTrack
                ?: 0L)
        )
        // Each coupon check here goes back to the pay service, as selectedCoupon does.
        param.setHasSelectedCoupon(selectedCoupon != null)
        param.setHasUsableCoupon(hasUseableCoupon())
        param.setCouponAmount((selectedCoupon?.amount?.toLong() ?: 0L))
    }

    /**
     * The order must match createFromParcel exactly. couponJsonObject is not written, so a
     * recreated instance has no coupon JSON.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.selected)
        dest.writeInt(this.renewType)
        dest.writeString(this.renewTitle)
        dest.writeInt(this.promotionType)
        dest.writeInt(this.goodType)
        if (this.price != null) {
            dest.writeInt(1)
            this.price!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (this.wordsInfo != null) {
            dest.writeInt(1)
            this.wordsInfo!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (this.imageInfo != null) {
            dest.writeInt(1)
            this.imageInfo!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeInt(this.daysGiving)
        dest.writeInt(this.kkbGiving)
        if (this.awardInfo != null) {
            dest.writeInt(1)
            this.awardInfo!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (this.displayInfo != null) {
            dest.writeInt(1)
            this.displayInfo!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }

    /**
     * PAY_SALE and FREE_SALE are the promotionType values. isFreeSale tests against 2.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MemberRechargeGood> = object :
            Parcelable.Creator<MemberRechargeGood> {
            override fun createFromParcel(source: Parcel): MemberRechargeGood {
                // Arguments are read in constructor order, which mirrors writeToParcel.
                // GoodImageInfo is rebuilt from two strings, so its own writeToParcel must write
                // exactly two strings in that order.
                return MemberRechargeGood(
                    source.readInt(),
                    source.readInt(),
                    source.readString(),
                    source.readInt(),
                    source.readInt(),
                    if (source.readInt() != 0) GoodPrice.CREATOR!!.createFromParcel(source) as GoodPrice else null,
                    if (source.readInt() != 0)
                        GoodWordsInfo.CREATOR!!.createFromParcel(source) as GoodWordsInfo
                    else
                        null,
                    if (source.readInt() != 0) GoodImageInfo(source.readString(), source.readString()) else null,
                    source.readInt(),
                    source.readInt(),
                    if (source.readInt() != 0)
                        MemberAwardInfo.CREATOR!!.createFromParcel(source)
                    else
                        null,
                    if (source.readInt() != 0)
                        MemberDisplayInfo.CREATOR!!.createFromParcel(source) as MemberDisplayInfo
                    else
                        null
                )
            }

            override fun newArray(size: Int): Array<MemberRechargeGood?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * 商品销售类型 - 付费
         */
        const val PAY_SALE = 1

        /**
         * 商品销售类型 - 免费
         */
        const val FREE_SALE = 2
    }
}
