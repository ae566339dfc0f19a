/*
 * Holds one community tab, filled from JSON through the serialized names and passed between
 * Android components as a Parcelable. writeToParcel writes the fields in a fixed order, and each
 * Creator reads them back in that same order, so any added or reordered field must change both
 * sides together. Nullable Booleans and images are written as a presence int followed by the
 * value. Whether a tab is valid and what page name it gets both come from its type, mapped to a
 * feed enum, and from its truncated name.
 */
package com.cyvetec.community.bean.local

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.API.find.tab.FindTab3
import com.cyvetec.community.bean.local.find.AbstractTabGifImage
import com.cyvetec.community.utils.CMConstant
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.client.model.comment.R
import com.cyvetec.library.net.model.BaseModel

/**
 * 社区tab
 */
data class WorldHomeTab(
    @SerializedName("id")var id: Long = 0,
    @SerializedName("name") var name: String? = null,
    @SerializedName("type") var type: Int = 0,
    @SerializedName("style") var style: Int = 0,
    @SerializedName("h5Url") var h5Url: String? = null, // h5url
    @SerializedName("editable") var editable: Boolean? = false,
    @SerializedName("desc") var desc: String? = "", // 小标签
    @SerializedName("iconUrl") var iconUrl: String? = "", // 图标
    @SerializedName("hasUpdate") var hasUpdate: Boolean? = false, // 小红点
    @SerializedName("fetchFeedsBeforeExit") var fetchFeedsBeforeExit: Boolean? = false,
    @SerializedName("selected_image") var selectedImage: WorldTabImage? = null, // 选中的图片
    @SerializedName("unselected_image") var unSelectedImage: WorldTabImage? = null // 未选中的图片
) : BaseModel(), Parcelable {

    /**
     * Its image fields are inherited from AbstractTabGifImage, and url() turns a null image into
     * an empty string so callers always get a non-null value.
     */
    class WorldTabImage : AbstractTabGifImage(), Parcelable {
        override fun url(): String = image ?: ""

        class Creator : Parcelable.Creator<WorldTabImage> {
            override fun createFromParcel(parcel: Parcel): WorldTabImage? {
                // A 0 marker yields null, and any other value yields a new instance with the image read back.
                parcel.run {
                    return if (readInt() != 0) WorldTabImage().also {
                        // The read order of image, firstImage, imageType, width, height and
                        // repeatCounts must match the write order in writeToParcel exactly, or
                        // every later field is misread.
                        it.image = readString(); it.firstImage = readString(); it.imageType = readInt()
                        it.width = readInt(); it.height = readInt(); it.repeatCounts = readInt()
                    } else null
                }
            }

            override fun newArray(size: Int): Array<WorldTabImage?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<WorldTabImage> = Creator()
        }

        override fun describeContents(): Int = 0

        /**
         * A marker int is written followed by the image fields, and createFromParcel reads them back
         * in the same order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // writeToParcel always writes 1 here, so the Creator's null branch is taken only when
            // a 0 stands at this position in the parcel.
            parcel.writeInt(1)
            parcel.writeString(image)
            parcel.writeString(firstImage)
            parcel.writeInt(imageType); parcel.writeInt(width); parcel.writeInt(height); parcel.writeInt(repeatCounts)
        }
    }

    /**
     * fromType may return null for an unknown type, as the ?.let in isValid expects.
     */
    fun getEnumType() = CMConstant.FeedV5Type.fromType(type)

    val displayName: String
        get() {
            // A null name becomes an empty display name, which is then cut by truncate
            // with a limit of 16.
            return Utility.truncate(name ?: "", 16, true)
        }

    /**
     * A tab is valid only for the listed feed types, or for H5 when h5Url is not blank; a null
     * enum makes the let yield null, and == true turns that into false.
     */
    fun isValid(): Boolean {
        return getEnumType()?.let {
            when (it) {
                CMConstant.FeedV5Type.FOLLOWING, CMConstant.FeedV5Type.RECOMMEND, CMConstant.FeedV5Type.APP_HOME_WORLD, CMConstant.FeedV5Type.V_POST,
                CMConstant.FeedV5Type.VOCAL_VIDEO, CMConstant.FeedV5Type.LABEL, CMConstant.FeedV5Type.LABEL_CATEGORY, CMConstant.FeedV5Type.SPECIAL_TOPIC,
                CMConstant.FeedV5Type.RANKING_CONTENT, CMConstant.FeedV5Type.CONTRIBUTION, CMConstant.FeedV5Type.HOT -> true
                CMConstant.FeedV5Type.H5 -> !h5Url.isNullOrBlank()
                else -> false
            }
        } == true
    }

    /**
     * The page name is built from the truncated displayName, so a long name shows up shortened
     * here as well.
     */
    fun getPageName(): String = UIUtil.getFormattedString(R.string.DynamicTabPageNamePrefix, displayName?.trim())

    class Creator : Parcelable.Creator<WorldHomeTab> {
        override fun createFromParcel(parcel: Parcel): WorldHomeTab {
            // For each nullable Boolean, a marker int is read first, and the value is read only if
            // the marker is not zero. For example, editable = false was written as 1,0 and reads
            // back as false, while null was written as a single 0 and reads back as null.
            return WorldHomeTab(
                parcel.readLong(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) WorldTabImage.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) WorldTabImage.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<WorldHomeTab?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WorldHomeTab> = Creator()

        /**
         * Only id, title (as name), type, style and h5Url are copied; every other field keeps its
         * constructor default, for example editable stays false and both images stay null.
         */
        fun from(tab: FindTab3): WorldHomeTab = WorldHomeTab(
            tab.id, tab.title, tab.type, tab.style, tab.h5Url
        )
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeLong(id)
            writeString(name)
            writeInt(type)
            writeInt(style)
            writeString(h5Url)
            // Writes 1 then 1 or 0 for a present value, and a single 0 for null, which matches how
            // the Creator reads it.
            editable?.let { writeInt(1); writeInt(if (it) 1 else 0) } ?: writeInt(0)
            writeString(desc)
            writeString(iconUrl)
            hasUpdate?.let { writeInt(1); writeInt(if (it) 1 else 0) } ?: writeInt(0)
            fetchFeedsBeforeExit?.let { writeInt(1); writeInt(if (it) 1 else 0) } ?: writeInt(0)
            // The outer 1 marks the image as present. The image then writes its own marker int,
            // then its fields, which its Creator reads back in the same order.
            selectedImage?.let { writeInt(1); it.writeToParcel(parcel, 0) } ?: writeInt(0)
            unSelectedImage?.let { writeInt(1); it.writeToParcel(parcel, 0) } ?: writeInt(0)
        }
    }
}
