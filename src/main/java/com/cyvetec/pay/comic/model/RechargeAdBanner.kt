/*
 * Holds one recharge ad banner read from JSON through Gson field names, and lets it travel between
 * Android components as a Parcelable. Two public checks combine the banner's own type with data
 * from a KKBAccumActivity supplied by the caller, so the same banner can pass or fail depending on
 * the activity given. equals, hashCode and toString cover all thirteen constructor fields.
 * writeToParcel and createFromParcel must keep the same field order.
 */
package com.cyvetec.pay.comic.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.API.KKBAccumActivity
import com.cyvetec.comic.rest.model.Banner

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. Gson builds
 * through it, so keys missing from the JSON keep these defaults, such as chargeType and type of 1.
 */
class RechargeAdBanner(
    @SerializedName("action_target")
    val actionTarget: Banner? = null,

    @SerializedName("id")
    private val id:Int = 0,

    @SerializedName("charge_type")
    val chargeType:Int = 1,

    @SerializedName("topic_id")
    private val topicId:Long = 0,

    @SerializedName("type")
    private val type:Int = 1,

    @SerializedName("pic")
    private val pic:String? = null,

    @SerializedName("image")
    val image:String? = null,

    @SerializedName("icon")
    val icon:String? = null,

    @SerializedName("topic_name")
    val topicName:String? = null,

    @SerializedName("main_text")
    val mainText:String? = null,

    @SerializedName("desc")
    val desc: String? = null,

    @SerializedName("banner_type")
    private val bannerType: Int = 0,

    @SerializedName("view_type")
    val viewType: Int = 0

):Parcelable {
    // banner type 2 marks an activity banner
    fun isTotalLevelBanner(activity: KKBAccumActivity?) = bannerType == 2 && hasTotalLevels(activity)

    /**
     * True only for an activity banner whose activity has a non-null first recharge present entry.
     * A null activity or an empty list gives false.
     */
    fun isRechargePresentBanner(activity: KKBAccumActivity?) = bannerType == 2 && hasRechargePresent(activity)

    /**
     * Requires the first three totalLevelList slots to be non-null. A list of two entries fails
     * when index 2 comes back null, and a null activity or list fails on the first check.
     */
    private fun hasTotalLevels(activity: KKBAccumActivity?): Boolean {
        repeat(3) {
            if(activity?.totalLevelList?.getOrNull(it) == null) return false
        }
        return true
    }

    private fun hasRechargePresent(activity: KKBAccumActivity?): Boolean {
        return activity?.rechargePresentBanner?.getOrNull(0) != null
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        return if (this === other) true
        else (other is RechargeAdBanner
                && actionTarget == other.actionTarget
                && id == other.id
                && chargeType == other.chargeType
                && topicId == other.topicId
                && type == other.type
                && pic == other.pic
                && image == other.image
                && icon == other.icon
                && topicName == other.topicName
                && mainText == other.mainText
                && desc == other.desc
                && bannerType == other.bannerType
                && viewType == other.viewType)
    }

    /**
     * Uses the 31-multiplier scheme over the same fields that equals compares, with 0 for null
     * references, so equal banners hash alike.
     */
    override fun hashCode(): Int {
        var result = actionTarget?.hashCode() ?: 0
        result = 31 * result + id
        result = 31 * result + chargeType
        result = 31 * result + topicId.hashCode()
        result = 31 * result + type
        result = 31 * result + (pic?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (topicName?.hashCode() ?: 0)
        result = 31 * result + (mainText?.hashCode() ?: 0)
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + bannerType
        result = 31 * result + viewType
        return result
    }

    override fun toString(): String {
        return "RechargeAdBanner(actionTarget=$actionTarget, id=$id, chargeType=$chargeType, topicId=$topicId, type=$type, pic=$pic, image=$image, icon=$icon, topicName=$topicName, mainText=$mainText, desc=$desc, bannerType=$bannerType, viewType=$viewType)"
    }

    /**
     * Writes the fields in constructor order, and createFromParcel reads them back by position.
     * Adding, removing or reordering a field must change both methods together, or values shift
     * into the wrong slots.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(actionTarget, flags)
        parcel.writeInt(id)
        parcel.writeInt(chargeType)
        parcel.writeLong(topicId)
        parcel.writeInt(type)
        parcel.writeString(pic)
        parcel.writeString(image)
        parcel.writeString(icon)
        parcel.writeString(topicName)
        parcel.writeString(mainText)
        parcel.writeString(desc)
        parcel.writeInt(bannerType)
        parcel.writeInt(viewType)
    }

    companion object CREATOR : Parcelable.Creator<RechargeAdBanner> {
        override fun createFromParcel(parcel: Parcel): RechargeAdBanner {
            // Reads in the exact order that writeToParcel wrote. This class's class loader is used
            // to resolve the Parcelable action target.
            return RechargeAdBanner(
                parcel.readParcelable(RechargeAdBanner::class.java.classLoader),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt())
        }

        override fun newArray(size: Int): Array<RechargeAdBanner?> {
            return arrayOfNulls(size)
        }
    }
}
