/*
 * Holds one batch-purchase option that Gson fills from the JSON keys named in each
 * @SerializedName. Getters substitute defaults when a value is missing, and derived flags read the
 * icon status, the price info, the RP activity ID and the temporary-exclusion marker. Two
 * client-side flags, isSelected and isPaid, change only through setIsSelected and markPaid. Both
 * are left out of equals, hashCode and toString, so selecting or paying an item never changes its
 * equality or hash.
 */
package com.cyvetec.pay.comic.layer.consume.model

import com.google.gson.annotations.SerializedName

class NewBatchPayItem {
    @SerializedName("switch_button_text")
    private var switchButtonText: String? = null
    @SerializedName("icon")
    private var icon: Icon? = null
    @SerializedName("batch_count")
    var batchCount: Int = 0
        /**
         * The setter is private, but Gson writes the backing field by reflection, so the decoded
         * value still arrives.
         */
        private set
    @SerializedName("text_info")
    private var textInfo: PayItemTextInfo? = null
    @SerializedName("special_offer")
    private var specialOffer: SpecialOffer? = null
    @SerializedName("comic_ids")
    private var comicIds: ArrayList<Long>? = null
    @SerializedName("has_normal_discount")
    private var hasNormalDiscount = false
    @SerializedName("text")
    private var text: String? = null
    @SerializedName("price_info")
    private var priceInfo: PriceInfo? = null
    @SerializedName("comicbuy_encrypt_str")
    private var comicbuyEncryptStr: String? = null
    @SerializedName("need_retain")
    private var needRetain: Boolean? = null
    @SerializedName("activity_name")
    var activityName: String? = null
        private set
    /**
     * RP活动ID
     */
    @SerializedName("rp_activity_id")
    private var rpActivityId: Int = 0
    //RP活动提醒信息
    @SerializedName("has_read_view")
    private var payReminderDialog: PayReminderDialog? = null
    @SerializedName("type")
    var type: Int = 0
        private set
    @SerializedName("is_exclude_temporary")
    private var isExcludeTemporary: Int = 0
    @SerializedName("jump_temporary_count")
    private var temporaryCount: Int = 0
    @SerializedName("spend_coupon_view_list")
    private var spendCouponViewList: ArrayList<VipCouponInfo>? = null
    var isSelected: Boolean = false
        private set

    fun getComicIds(): ArrayList<Long>? {
        return comicIds
    }

    fun getSpendCouponViewList(): ArrayList<VipCouponInfo>? {
        return spendCouponViewList
    }

    fun getText(): String {
        // A missing or null text key yields the fixed default label rather than null, so callers
        // never need a null check.
        return text ?: "超值购买"
    }

    /**
     * 当前价格
     */
    fun getCurrentPrice(): Int {
        // Returns 0 when priceInfo is absent, so a missing price is indistinguishable from a free
        // item here.
        return priceInfo?.currentPrice ?: 0
    }

    fun getTextInfo(): PayItemTextInfo? {
        return textInfo
    }

    /**
     * 获取icon文案
     */
    fun getIconText(): String {
        // Falls back to a fixed label when the icon or its operationText is null.
        return icon?.operationText ?: "立即购买"
    }

    /**
     * 获取原本的价格
     */
    fun getOriginalPrice(): Int {
        return priceInfo?.originPrice ?: 0
    }

    fun getComicbuyEncryptStr(): String? {
        return comicbuyEncryptStr
    }

    fun getPriceInfo(): PriceInfo? {
        return priceInfo
    }

    /**
     * 获取降价金额
     */
    fun getDiscountPrice(): Int {
        return priceInfo?.voucherDiscount ?: 0
    }

    fun getNeedRetain(): Boolean? {
        return needRetain
    }

    fun getIcon(): Icon? {
        return icon
    }

    fun getIconType(): Int {
        return icon?.status ?: 0
    }

    fun getRpActivityId(): Int {
        return rpActivityId
    }

    fun getPayReminderDialog(): PayReminderDialog? {
        return payReminderDialog
    }

    /**
     * The elvis operator binds tighter than ==, so this reads (status or 0) == 2. A missing icon
     * counts as status 0 and gives false.
     */
    val isIconType2: Boolean
        get() = icon?.status ?: 0 == 2

    val isIconType4: Boolean
        get() = icon?.status ?: 0 == 4

    fun isCurrentPriceLower(): Boolean {
        // When priceInfo is null this returns false instead of comparing defaults. For example,
        // currentPrice 80 and originPrice 100 give true.
        val current = priceInfo ?: return false
        return current.currentPrice < current.originPrice
    }

    /**
     * Unlike isCurrentPriceLower, a null priceInfo goes through the defaults: 0 > 0 gives false.
     * Elvis binds tighter than >, so each side is defaulted before comparing.
     */
    val isOriginalPriceHigher: Boolean
        get() = priceInfo?.originPrice ?: 0 > priceInfo?.currentPrice ?: 0

    //是否有RP活动
    val hasRpActivity: Boolean
        get() = rpActivityId > 0

    val isTypeOne: Boolean
        get() = this.type == 1

    fun isExcludeTemporary(): Boolean {
        // The server sends an int flag. Only exactly 1 counts as excluded; 0, 2 or any other value
        // returns false.
        return isExcludeTemporary == 1
    }

    fun getTemporaryCount(): Int {
        return temporaryCount
    }

    fun setIsSelected(isSelected: Boolean) {
        this.isSelected = isSelected
    }

    /**
     * 本档位已购买成功（客户端状态，不参与序列化）
     */
    var isPaid: Boolean = false
        private set

    /**
     * This is one-way: the class offers no call that clears isPaid, so a paid item stays paid for
     * the life of this object.
     */
    fun markPaid() {
        isPaid = true
    }

    /**
     * Compares every serialized field in declaration order and returns at the first mismatch.
     * isSelected and isPaid are skipped, so two decodes of the same JSON stay equal after one is
     * selected or paid.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is NewBatchPayItem) {
            return false
        }

        if (switchButtonText != other.switchButtonText) {
            return false
        }
        if (icon != other.icon) {
            return false
        }
        if (batchCount != other.batchCount) {
            return false
        }
        if (textInfo != other.textInfo) {
            return false
        }
        if (specialOffer != other.specialOffer) {
            return false
        }
        if (comicIds != other.comicIds) {
            return false
        }
        if (hasNormalDiscount != other.hasNormalDiscount) {
            return false
        }
        if (text != other.text) {
            return false
        }
        if (priceInfo != other.priceInfo) {
            return false
        }
        if (comicbuyEncryptStr != other.comicbuyEncryptStr) {
            return false
        }
        if (needRetain != other.needRetain) {
            return false
        }
        if (activityName != other.activityName) {
            return false
        }
        if (rpActivityId != other.rpActivityId) {
            return false
        }
        if (payReminderDialog != other.payReminderDialog) {
            return false
        }
        if (type != other.type) {
            return false
        }
        if (isExcludeTemporary != other.isExcludeTemporary) {
            return false
        }
        if (temporaryCount != other.temporaryCount) {
            return false
        }
        return if (spendCouponViewList != other.spendCouponViewList) {
            false
        } else true

    }

    override fun hashCode(): Int {
        // Combines the same fields that equals compares, keeping equal items at equal hashes; a
        // null field contributes 0. Example: switchButtonText null and icon null give result 0,
        // then batchCount 3 gives 31*0+3 = 3.
        var result = if (switchButtonText != null) switchButtonText!!.hashCode() else 0
        result = 31 * result + if (icon != null) icon!!.hashCode() else 0
        result = 31 * result + batchCount
        result = 31 * result + if (textInfo != null) textInfo!!.hashCode() else 0
        result = 31 * result + if (specialOffer != null) specialOffer!!.hashCode() else 0
        // getComicIds hands out this same list, so a caller that mutates it changes this hash and
        // breaks lookups in any HashSet or HashMap that already holds the item.
        result = 31 * result + if (comicIds != null) comicIds!!.hashCode() else 0
        // The Boolean adds 1 or 0 instead of calling hashCode, which is still consistent with
        // equals.
        result = 31 * result + if (hasNormalDiscount) 1 else 0
        result = 31 * result + if (text != null) text!!.hashCode() else 0
        result = 31 * result + if (priceInfo != null) priceInfo!!.hashCode() else 0
        result = 31 * result + if (comicbuyEncryptStr != null) comicbuyEncryptStr!!.hashCode() else 0
        result = 31 * result + if (needRetain != null) needRetain!!.hashCode() else 0
        result = 31 * result + if (activityName != null) activityName!!.hashCode() else 0
        result = 31 * result + rpActivityId
        result = 31 * result + if (payReminderDialog != null) payReminderDialog!!.hashCode() else 0
        result = 31 * result + type
        result = 31 * result + isExcludeTemporary
        result = 31 * result + temporaryCount
        result = 31 * result + if (spendCouponViewList != null) spendCouponViewList!!.hashCode() else 0
        return result
    }

    override fun toString(): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append("NewBatchPayItem(")
        // Several labels differ from the field names (switchBtnText, batchPayCount, hasDiscount,
        // currentTitle, spendCouponList). Search logs by these labels, not by the property names.
        stringBuilder.append("switchBtnText=")
        stringBuilder.append(switchButtonText)
        stringBuilder.append(", icon=")
        stringBuilder.append(icon)
        stringBuilder.append(", batchPayCount=")
        stringBuilder.append(batchCount)
        stringBuilder.append(", textInfo=")
        stringBuilder.append(textInfo)
        stringBuilder.append(", specialOffer=")
        stringBuilder.append(specialOffer)
        stringBuilder.append(", comicIds=")
        stringBuilder.append(comicIds)
        stringBuilder.append(", hasDiscount=")
        stringBuilder.append(hasNormalDiscount)
        stringBuilder.append(", currentTitle=")
        stringBuilder.append(text)
        stringBuilder.append(", priceInfo=")
        stringBuilder.append(priceInfo)
        stringBuilder.append(", comicbuyEncryptStr=")
        stringBuilder.append(comicbuyEncryptStr)
        stringBuilder.append(", needRetain=")
        stringBuilder.append(needRetain)
        stringBuilder.append(", activityName=")
        stringBuilder.append(activityName)
        stringBuilder.append(", rpActivityId=")
        stringBuilder.append(rpActivityId)
        stringBuilder.append(", payReminderDialog=")
        stringBuilder.append(payReminderDialog)
        stringBuilder.append(", type=")
        stringBuilder.append(type)
        stringBuilder.append(", isExcludeTemporary=")
        stringBuilder.append(isExcludeTemporary)
        stringBuilder.append(", temporaryCount=")
        stringBuilder.append(temporaryCount)
        stringBuilder.append(", spendCouponList=")
        stringBuilder.append(spendCouponViewList)
        // The client-only isSelected and isPaid flags do not appear in this output.
        stringBuilder.append(")")
        return stringBuilder.toString()
    }
}
