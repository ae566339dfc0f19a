/*
 * Gson-mapped display entry (title, subtitle, icon, price, button and bubble text, goods id,
 * activity group name) that can be passed between Android components as a Parcelable.
 * writeToParcel and CREATOR must use the same field order: type first as an int, then the eight
 * strings. equals, hashCode and toString are written by hand, so a new field has to be added to
 * all five places, not just the constructor.
 */
package com.cyvetec.pay.member.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MemberDisplayInfo constructor(
    @SerializedName("type")
    var type: Int = 0,
    @SerializedName("title")
    var title: String? = null,
    //副标题
    @SerializedName("sub_title")
    var subTitle: String? = null,
    //图片
    @SerializedName("icon")
    var icon: String? = null,
    //商品价格
    @SerializedName("price_text")
    var priceText: String? = null,
    //按钮文案
    @SerializedName("button_text")
    var buttonText: String? = null,
    //气泡文案
    @SerializedName("bubble_text")
    var bubbleText: String? = null,
    //商品ID
    @SerializedName("action_good_id")
    var goodId: String? = null,
// 活动组名称
    @SerializedName("activity_name")
    var activityName: String? = null
) : Parcelable {
    /**
     * Only type 2 counts as VIP; every other value, including the default 0, does not.
     */
    val isVipType: Boolean get() = type == 2

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MemberDisplayInfo) return false

        // Compares all nine constructor properties; two nullable strings are equal when both are
        // null.
        return type == other.type &&
            title == other.title &&
            subTitle == other.subTitle &&
            icon == other.icon &&
            priceText == other.priceText &&
            buttonText == other.buttonText &&
            bubbleText == other.bubbleText &&
            goodId == other.goodId &&
            activityName == other.activityName
    }

    override fun hashCode(): Int {
        // Folds each property in declaration order with multiplier 31, and null contributes 0, so
        // objects that are equal by equals get the same hash.
        var result = type
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (subTitle?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (priceText?.hashCode() ?: 0)
        result = 31 * result + (buttonText?.hashCode() ?: 0)
        result = 31 * result + (bubbleText?.hashCode() ?: 0)
        result = 31 * result + (goodId?.hashCode() ?: 0)
    return 31 * result + (activityName?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "MemberDisplayInfo(type=$type, title=$title, subTitle=$subTitle, icon=$icon, priceText=$priceText, buttonText=$buttonText, bubbleText=$bubbleText, goodId=$goodId, activityName=$activityName)"
    }

    /**
     * This write order is the wire format that CREATOR reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeString(icon)
        parcel.writeString(priceText)
        parcel.writeString(buttonText)
        parcel.writeString(bubbleText)
        parcel.writeString(goodId)
        parcel.writeString(activityName)
    }

    companion object {

        @JvmField
    val CREATOR: Parcelable.Creator<MemberDisplayInfo> = object : Parcelable.Creator<MemberDisplayInfo> {
        // Reads fields in exactly the order writeToParcel wrote them; readString gives null back
        // where null was written.
        override fun createFromParcel(parcel: Parcel) = MemberDisplayInfo(
            type = parcel.readInt(),
            title = parcel.readString(),
            subTitle = parcel.readString(),
            icon = parcel.readString(),
            priceText = parcel.readString(),
            buttonText = parcel.readString(),
            bubbleText = parcel.readString(),
            goodId = parcel.readString(),
            activityName = parcel.readString()
        )

        // Used by Android for Parcelable arrays; every slot starts as null.
        override fun newArray(size: Int): Array<MemberDisplayInfo?> {
            return arrayOfNulls(size)
        }
    }
    }
}
