/*
 * Holds the payment layer data that Gson parses from JSON and turns the option the user picked
 * into a ComicPayParam. The purchase options live in batchPayList, and the mutable pos is the
 * index of the chosen one. setPosition, getDefaultBatchItem and defaultPos write pos, while
 * getSelectBatchItem, currentIsSinglePay, canStartAutoPay and toComicPayParam read it.
 * getDefaultBatchItem and defaultPos overwrite pos with defaultPayPos whenever that index is in
 * range, so calling either after the user has picked an option moves the selection back to the
 * default.
 */
package com.cyvetec.pay.comic.layer.consume.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.net.model.BaseModel
import com.cyvetec.pay.comic.consume.param.ComicPayParam

data class NewComicPayInfo(
    var isValid: Boolean? = true,
    @SerializedName(value = "comic_id")
    val comicId: Long,
    @SerializedName(value = "kk_currency_balance")
    val accountBalance: Int,
    @SerializedName(value = "is_auto_pay")
    val isAutoPay: Boolean,
    @SerializedName(value = "default_bucket")
    val defaultPayPos: Int,
    @SerializedName(value = "entire_preferential")
    val isTopicPay: Int,
    @SerializedName(value = "coupon")
    val coupon: Coupon? = null,
    @SerializedName(value = "pic_text_banners")
    val pictureBanner: ArrayList<PictureBanner>? = null,
    @SerializedName(value = "auto_pay_reminder")
    val autoPayReminder: AutoPayReminder? = null,
    @SerializedName(value = "batch_purchase_list")
    val batchPayList: ArrayList<NewBatchPayItem>? = null,
    @SerializedName(value = "toast_text")
    val toastInfo: PayLayerToastInfo? = null,
    @SerializedName(value = "has_discount_card_batch_purchase")
    val isHasDiscountCard: Boolean? = false,
    @SerializedName(value = "activity_kb_expired_remind")
    val kkbExpireRemindText: String? = null,
    @SerializedName(value = "vip_expired_remind")
    val vipExpireRemind: String? = null,
    @SerializedName(value = "topic_info_view")
    val topicInfo: TopicInfo? = null
) : BaseModel() {

    companion object {
        const val COMMON_PAY_LAYER_TYPE_DISCOUNT_CARD = 1
        const val COMMON_PAY_LAYER_TYPE_VIP = 2
        const val COMMON_PAY_LAYER_TYPE_NOT_VIP = 3
        const val COMIC_PRE_BUY_SEND_LAYER = 4
    }

    /**
     * Index into batchPayList of the selected option, starting at 0. Because it is declared in the
     * class body, it is left out of the data class equals, hashCode and copy.
     */
    var pos: Int = 0

    fun isBatchPay(): Boolean {
        // True only with two or more options; a null list or a one-item list counts as a single
        // purchase.
        return (batchPayList?.size ?: 0) > 1
    }

    fun isHasVoucher(): Boolean {
        // Looks only at the first option; a missing list, item or price info gives 0, so the
        // result is false.
        return (batchPayList?.getOrNull(0)?.getPriceInfo()?.voucherDiscount ?: 0) > 0
    }

    fun setPosition(pos: Int) {
        this.pos = pos
    }

    fun currentIsSinglePay(): Boolean {
        return pos == 0
    }

    fun getSelectBatchItem(): NewBatchPayItem? {
        return Utility.getOrNull(batchPayList, pos)
    }

    fun getDefaultBatchItem(): NewBatchPayItem? {
        // Example: defaultPayPos 2 with three options sets pos to 2 and returns that option.
        // defaultPayPos 5 leaves pos as it was and returns the first option, so pos need not point
        // at the returned item.
        return if (defaultPayPos in 0 until (batchPayList?.size ?: 0)) {
            pos = defaultPayPos
            Utility.getOrNull(batchPayList, pos)
        } else {
            Utility.getFirstOrNull(batchPayList)
        }
    }

    fun getFirstBatchItem(): NewBatchPayItem? {
        return Utility.getOrNull(batchPayList, 0)
    }

    fun defaultPos(): Int {
        return if (defaultPayPos in 0 until (batchPayList?.size ?: 0)) {
            pos = defaultPayPos
            pos
        } else {
            pos
        }
    }

    fun canStartAutoPay(): Boolean {
        return getSelectBatchItem()?.let {
            // Auto pay is allowed only when the selected option has icon type 4; when no option is
            // selected the result is false.
            it.getIconType() == 4
        } ?: false
    }

    fun canUseCoupon() = (coupon?.couponCount ?: 0) > 0

    // coupon pop-up types: 1 wait, 2 activity, 3 VIP privilege
    fun isShowCouponLayer(): Boolean {
        return coupon?.couponPopUpType.let {
            it == 1 ||
                    it == 2 ||
                    it == 3
        }
    }

    fun isWaitOrActivityCoupon(): Boolean {
        return isWaitCouponLayer() || isActivityCouponLayer()
    }

    fun isWaitCouponLayer(): Boolean {
        return coupon?.couponPopUpType == 1
    }

    fun isActivityCouponLayer(): Boolean {
        return coupon?.couponPopUpType == 2
    }

    fun isVipNewPrivilegeLayer(): Boolean {
        return coupon?.couponPopUpType == 3
    }

    fun isCouponAllUsed(): Boolean {
        // True only for the VIP privilege pop-up (type 3) whose layer coupon data has type 2.
        if (isVipNewPrivilegeLayer()) {
            val popUpType = coupon?.layerCouponData?.type
            if (popUpType == 2) {
                return true
            }
        }
        return false
    }

    private fun isSelectBuyAll(): Boolean {
        return this.isTopicPay == 1
    }

    fun toComicPayParam(isLimitFree: Boolean, comicId: Long?): ComicPayParam {
        return ComicPayParam().apply {
            val comics = ArrayList<Long>()
            val currentBatchItem = getSelectBatchItem()
            // A null or empty id list falls back to the comicId argument, or to 0 if that is null.
            // Otherwise the list was just found non-empty, so the non-null assertions below hold.
            if (Utility.isEmpty(currentBatchItem?.getComicIds())) {
                comics.add(comicId ?: 0)
            } else {
                comics.addAll(currentBatchItem!!.getComicIds()!!)
            }
            comicIds = comics
            chapterCount = this@NewComicPayInfo.pos
            payTitle = currentBatchItem?.getIconText()
            businessType = if (currentIsSinglePay()) "comic" else "suborder"
            priceInfo = currentBatchItem?.getPriceInfo()

            // With limited-free pricing the selected option is used; otherwise the price fields
            // come from the first option, whatever is selected.
            val batchItem = if (isLimitFree) currentBatchItem else getFirstBatchItem()
            if (batchItem != null) {
                if (isLimitFree) {
                    isLoading = batchItem.getDiscountPrice() > 0
                    sourceType = batchItem.getDiscountPrice()
                    layerType = batchItem.getCurrentPrice()
                }
                balance = batchItem.batchCount
                price = batchItem.getOriginalPrice()
                if (this.price > 0) {
                    // Percentage of layerType over price using integer division, e.g. 80 and 100
                    // give 80, and 150 and 200 give 75. The check above prevents division by zero.
                    // Without isLimitFree, layerType keeps whatever value ComicPayParam already
                    // held.
                    originalPrice = layerType * 100 / this.price
                }
                isUnlocked = (batchItem.isCurrentPriceLower())
                activityId = batchItem.getComicbuyEncryptStr()
                extraInfo = batchItem.activityName
            }
            isShowCoupon = (isSelectBuyAll())
            isFromVip = ((batchItem?.batchCount ?: 0) > 1)
            buyCount = accountBalance

            val skuView = currentBatchItem?.getSpendCouponViewList()?.getOrNull(0)
            skuId = skuView?.spendCouponId
            payToken = skuView?.couponRecordId

            // "priceLimit-couponAmount", or empty when there is no price limit
            val condition = if ((skuView?.priceLimit ?: 0) == 0L) ""
            else "${skuView?.priceLimit}-${skuView?.couponAmount ?: 0}"
            // For example, priceLimit 100 and couponAmount 20 give "100-20"; a null or zero
            // priceLimit gives an empty string.
            referer = condition
        }
    }

}
