/*
 * Holds the launch values for the recharge center and moves them between components as a
 * Parcelable. Every constructor parameter has a default, so callers set only what they need.
 * equals, hashCode and toString cover all seventeen properties, and writeToParcel and
 * createFromParcel must use the same order and types, or later values shift into the wrong fields.
 */
package com.cyvetec.pay.kkb.recharge.param.launch

import android.os.Parcel
import android.os.Parcelable
import com.cyvetec.pay.tripartie.param.PaySource

/**
 * 充值中心启动跳转参数
 */
class RechargeCenterParam(
    var paySource: Int = PaySource.defaultSource(),//支付来源，流程参数。见 [PaySource]
    var from: String? = null,//场景来源
    var productId: Long = 0L, //商品 id, 流程参数，默认为 0.
    var showPayType: Boolean = false,
    var topicId: Long = 0,
    var topicName: String? = null,
    var comicId: Long = 0,
    var selectedItem: Int = 0,
    var comicName: String? = null,
    var isFromOperatingCopy: Boolean = false,
    var isFromPayCopy: Boolean = false,
    var authorName: String? = null,
    var sourceType: Int = 0,
    var triggerItemName: String? = null,
    var noticeType: String? = null,
    var puwid: String? = null,
    var sourceModel: String? = null
) : Parcelable {

    /**
     * Zero because no field is a file descriptor.
     */
    override fun describeContents() = 0

    /**
     * Compares every property by value; the nullable strings use Kotlin ==, so two nulls match.
     * Since all properties are var, changing one after the object sits in a hash set changes its
     * hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RechargeCenterParam) return false

        return paySource == other.paySource &&
                from == other.from &&
                productId == other.productId &&
                showPayType == other.showPayType &&
                topicId == other.topicId &&
                topicName == other.topicName &&
                comicId == other.comicId &&
                selectedItem == other.selectedItem &&
                comicName == other.comicName &&
                isFromOperatingCopy == other.isFromOperatingCopy &&
                isFromPayCopy == other.isFromPayCopy &&
                authorName == other.authorName &&
                sourceType == other.sourceType &&
                triggerItemName == other.triggerItemName &&
                noticeType == other.noticeType &&
                puwid == other.puwid &&
                sourceModel == other.sourceModel
    }

    /**
     * Folds every property with the multiplier 31 in the same order as equals, so equal objects
     * hash equally; a null string adds 0, a boolean adds 1 or 0, and Long.hashCode mixes the high
     * and low 32 bits. For example, paySource 3 and from null give 3 * 31 + 0 = 93 after the
     * second step.
     */
    override fun hashCode(): Int {
        var result = paySource
        result = 31 * result + (from?.hashCode() ?: 0)
        result = 31 * result + productId.hashCode()
        result = 31 * result + (if (showPayType) 1 else 0)
        result = 31 * result + topicId.hashCode()
        result = 31 * result + (topicName?.hashCode() ?: 0)
        result = 31 * result + comicId.hashCode()
        // Int properties such as selectedItem and sourceType join the sum as they are, with no
        // hashing.
        result = 31 * result + selectedItem
        result = 31 * result + (comicName?.hashCode() ?: 0)
        result = 31 * result + (if (isFromOperatingCopy) 1 else 0)
        result = 31 * result + (if (isFromPayCopy) 1 else 0)
        result = 31 * result + (authorName?.hashCode() ?: 0)
        result = 31 * result + sourceType
        result = 31 * result + (triggerItemName?.hashCode() ?: 0)
        result = 31 * result + (noticeType?.hashCode() ?: 0)
        result = 31 * result + (puwid?.hashCode() ?: 0)
        result = 31 * result + (sourceModel?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists every property by name; puwid is printed under the label PUWID.
     */
    override fun toString(): String {
        return "RechargeCenterParam(" +
                "paySource=$paySource, " +
                "from=$from, " +
                "productId=$productId, " +
                "showPayType=$showPayType, " +
                "topicId=$topicId, " +
                "topicName=$topicName, " +
                "comicId=$comicId, " +
                "selectedItem=$selectedItem, " +
                "comicName=$comicName, " +
                "isFromOperatingCopy=$isFromOperatingCopy, " +
                "isFromPayCopy=$isFromPayCopy, " +
                "authorName=$authorName, " +
                "sourceType=$sourceType, " +
                "triggerItemName=$triggerItemName, " +
                "noticeType=$noticeType, " +
                "PUWID=$puwid, " +
                "sourceModel=$sourceModel" +
                ")"
    }

    /**
     * Writes fields in declaration order, with booleans as int 1 or 0; createFromParcel must read
     * exactly this sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(paySource)
        dest.writeString(from)
        dest.writeLong(productId)
        dest.writeInt(if (showPayType) 1 else 0)
        dest.writeLong(topicId)
        dest.writeString(topicName)
        dest.writeLong(comicId)
        dest.writeInt(selectedItem)
        dest.writeString(comicName)
        dest.writeInt(if (isFromOperatingCopy) 1 else 0)
        dest.writeInt(if (isFromPayCopy) 1 else 0)
        dest.writeString(authorName)
        dest.writeInt(sourceType)
        dest.writeString(triggerItemName)
        dest.writeString(noticeType)
        dest.writeString(puwid)
        dest.writeString(sourceModel)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RechargeCenterParam> =
            object : Parcelable.Creator<RechargeCenterParam> {
                // Reads in the same order that writeToParcel wrote; any nonzero int turns back
                // into true, so 1 gives true and 0 gives false.
                override fun createFromParcel(parcel: Parcel): RechargeCenterParam {
                    return RechargeCenterParam(
                        paySource = parcel.readInt(),
                        from = parcel.readString(),
                        productId = parcel.readLong(),
                        showPayType = parcel.readInt() != 0,
                        topicId = parcel.readLong(),
                        topicName = parcel.readString(),
                        comicId = parcel.readLong(),
                        selectedItem = parcel.readInt(),
                        comicName = parcel.readString(),
                        isFromOperatingCopy = parcel.readInt() != 0,
                        isFromPayCopy = parcel.readInt() != 0,
                        authorName = parcel.readString(),
                        sourceType = parcel.readInt(),
                        triggerItemName = parcel.readString(),
                        noticeType = parcel.readString(),
                        puwid = parcel.readString(),
                        sourceModel = parcel.readString()
                    )
                }

                // Returns an array of the requested size with every slot null.
                override fun newArray(size: Int): Array<RechargeCenterParam?> =
                    arrayOfNulls(size)
            }
    }
}
