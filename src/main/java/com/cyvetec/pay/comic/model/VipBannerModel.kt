/*
 * Describes one VIP banner read from JSON, on top of the pay action target it extends. Every
 * mapped field has a private setter, so values arrive through deserialization. The only state
 * callers can change is the selection flag. Two helpers derive display decisions from the mapped
 * text and the activity type.
 */
package com.cyvetec.pay.comic.model

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

class VipBannerModel : ActionTargetWithPay() {

    @SerializedName("type")
    var type = 0
        private set
    @SerializedName("pic")
    var pic: String? = null
        private set
    @SerializedName("id")
    var id = 0L
        private set
    @SerializedName("title")
    var title: String? = null
        private set
    @SerializedName("nonrp_title")
    var nonrpTitle: String? = null
        private set
    @SerializedName("content")
    var content: String? = null
        private set
    @SerializedName("amount")
    var amount: Long = 0
        private set
    @SerializedName("icon")
    var icon: String? = null
        private set
    @SerializedName("icon_text")
    var iconText: String? = null
        private set
    @SerializedName("button_text")
    var buttonText: String? = null
        private set
    @SerializedName("main_text")
    var mainText: String? = null
        private set
    @SerializedName("activity_type")
    private var activityType: Int = 0
    @SerializedName("module_name")
    var moduleName: String? = null
        private set
    @SerializedName("banner_type_name")
    var bannerTypeName: String? = null
        private set
    @SerializedName("show_times_type")
    var showTimesType: Int = 0
        private set
    @SerializedName("banner_children")
    var bannerChildren: List<ChildBanner>? = null
        private set
    /**
     * Has no SerializedName and is changed only through setSelected and read through isSelected,
     * so it is separate from the server-supplied fields.
     */
    private var selected: Boolean = false
    @SerializedName("desc")
    var desc: String? = null
        private set
    @SerializedName("banner_title")
    var bannerTitle: String? = null
        private set
    @SerializedName("last_update_time")
    var lastUpdateTime: Long? = null
        private set


    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    fun isSelected(): Boolean {
        return selected
    }

    /**
     * TextUtils.isEmpty is true for null or empty text, so the banner counts as incomplete when
     * any of button text, main text or title is missing.
     */
    fun isBannerIncomplete(): Boolean {
        return TextUtils.isEmpty(buttonText) || TextUtils.isEmpty(mainText) || TextUtils.isEmpty(title)
    }

    /**
     * Returns the first fixed text only when activityType is 1. Any other value, including the
     * default 0, yields the fallback text.
     */
    fun getUsageTip(): String? {
        return if (activityType == 1) "优惠券使用提醒" else "无法获取"
    }

    companion object {}
}
