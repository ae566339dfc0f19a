/*
 * Models a label as the server sends it, filled from JSON through the SerializedName keys and
 * passed between Android components as a Parcelable. The Parcel constructor and writeToParcel are
 * a pair that must keep one field order, and CREATOR calls that constructor when Android rebuilds
 * a Label. For equals, identity comes from id when it is positive and from name otherwise, while
 * equalsTotally compares the full JSON output of both objects. Derived getters read stored fields:
 * isBanned reads banDesc, isUnFollowed reads role and iconRes reads specialType. Subclasses can
 * override labelName, iconUrl and iconRes.
 */
package com.cyvetec.community.bean.local

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.cyvetec.community.ugc.grouppost.feed.FeedRecommendReason
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.client.model.comment.R
import com.cyvetec.library.net.model.BaseModel

/**
 * 字段同步服务端。
 */
open class Label : BaseModel, Parcelable {

    /**
     * JvmField exposes these properties to Java as plain public fields instead of getters and
     * setters; properties without it, such as categories, are reached from Java through accessors.
     */
    @JvmField
    @SerializedName("id")
    var id: Long = 0
    @JvmField
    @SerializedName("name")
    var name: String? = null
    @JvmField
    @SerializedName("avatarUrl")
    var avatarUrl: String? = null
    @JvmField
    @SerializedName("coverUrl")
    var coverUrl: String? = null
    @JvmField
    @SerializedName("description")
    var description: String? = null
    @JvmField
    @SerializedName("memberCount")
    var memberCount: Long = 0
    @JvmField
    @SerializedName("postCount")
    var postCount: Int = 0//总记录数
    @JvmField
    @SerializedName("readCount")
    var readCount: Long = 0
    @JvmField
    @SerializedName("createTime")
    var createTime: Long = 0
    @JvmField
    @SerializedName("createTimeStr")
    var createTimeStr: String? = null
    @JvmField
    @SerializedName("banDesc")
    var banDesc: String? = null
    @JvmField
    @SerializedName("lastUpdatePostCount")
    var lastUpdatePostCount: Int = 0
    @JvmField
    @SerializedName("openStatus")
    var openStatus: Int = 0
    @JvmField
    @SerializedName("role")
    var role: Int = 0
    @JvmField
    @SerializedName("pubAuthority")
    var pubAuthority: Int = 0
    @SerializedName("category")
    var categories: MutableList<LabelCategory>? = null   //标签所在的分类
    @SerializedName("labelType")
    var labelType: Int = 0
    @SerializedName("creator")
    var creator: SimpleCMUser? = null

    @SerializedName("participants")
    var participants: Long = 0
    @SerializedName("newLabel")
    var newLabel: Boolean = false

    /**
     * Has no SerializedName key; in the code here it is only written to and read from the parcel
     * and mixed into hashCode.
     */
    private var sqlId: Long = 0
    var sqlCreateTime: Long = 0

    @SerializedName("copyWriting")
    var copyWriting: String? = null
    @SerializedName("recommendReason")
    var recommendReason: String? = null
    @SerializedName("markIcon")
    var markIcon: String? = null
    @SerializedName("topicId")
    var topicId: Int = 0

    @JvmField
    @SerializedName("labelChangeTrendType")
    var labelChangeTrendType: Int = 0 // 标签排行趋势
    @SerializedName("labelListDetail")
    var labelListDetail: LabelListDetail? = null
    //活动标签
    @SerializedName("activeInfo")
    var activeInfo: ActiveInfo? = null

    //类型 1：普通标签， 2:活动 , 3:定向话题
    @SerializedName("specialType")
    var specialType: Int = 0


    // 共同爱好群，简单的判断
    @SerializedName("commonHobbyCrowd")
    var commonHobbyCrowd: String? = null

    // 检索接口推荐理由
    @SerializedName("recommendText")
    var recommendText: FeedRecommendReason? = null

    /**
     * 是否被禁言
     */
    val isBanned: Boolean
        get() = !TextUtils.isEmpty(banDesc)

    /**
     * 用户在标签未关注的时候为0
     */
    val isUnFollowed: Boolean
        get() = 0 == role

    @SerializedName("stick")
    var isSticky: Boolean = false

    /**
     * Compares two labels on their whole content by turning each into JSON with
     * GsonUtil.toJsonLegacy and comparing the two strings; a non-Label argument gives false, and
     * any Exception thrown during serialization also gives false instead of propagating.
     */
    fun equalsTotally(other: Any): Boolean {
        if (other !is Label) return false
        return try {
            val otherJson = GsonUtil.toJsonLegacy(other)
            val thisJson = GsonUtil.toJsonLegacy(this)
            TextUtils.equals(otherJson, thisJson)

        } catch (t: Exception) {
            false
        }

    }

    /**
     * These open accessors have the same names as the methods in LabelHotConfig; a base Label
     * shows its name, has no icon URL and always resolves a drawable from iconRes.
     */
    open val labelName: String?
        get() = name

    open val iconUrl: String?
        get() = null

    open val iconRes: Int?
        get() {
            // Maps specialType to a drawable: 1, or any value not listed such as 0, gives
            // normal_label, 2 gives activity_label and 3 gives link_topic_label, so the base class
            // never returns null even though the type allows a subclass to.
            return when (specialType) {
                1 -> R.drawable.normal_label
                2 -> R.drawable.activity_label
                3 -> R.drawable.link_topic_label
                else -> R.drawable.normal_label
            }
        }

    override fun equals(other: Any?): Boolean {
        //若id大于0的情况下以id为准，其他情况为名字为准
        return if (id > 0) {
            other is Label && other.id == id
        } else {
            other is Label && other.name == name
        }
    }

    /**
     * Mixes each listed field with the multiply-by-31 scheme, with a null reference counting as 0;
     * Int fields are added directly and Long fields go through their hashCode.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (avatarUrl?.hashCode() ?: 0)
        result = 31 * result + (coverUrl?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + memberCount.hashCode()
        result = 31 * result + postCount
        result = 31 * result + readCount.hashCode()
        result = 31 * result + createTime.hashCode()
        result = 31 * result + (createTimeStr?.hashCode() ?: 0)
        result = 31 * result + (banDesc?.hashCode() ?: 0)
        result = 31 * result + lastUpdatePostCount
        result = 31 * result + openStatus
        result = 31 * result + role
        result = 31 * result + pubAuthority
        result = 31 * result + (categories?.hashCode() ?: 0)
        result = 31 * result + labelType
        result = 31 * result + (creator?.hashCode() ?: 0)
        result = 31 * result + participants.hashCode()
        result = 31 * result + sqlId.hashCode()
        result = 31 * result + sqlCreateTime.hashCode()
        result = 31 * result + (copyWriting?.hashCode() ?: 0)
        result = 31 * result + (recommendReason?.hashCode() ?: 0)
        result = 31 * result + (markIcon?.hashCode() ?: 0)
        result = 31 * result + topicId
        result = 31 * result + (labelListDetail?.hashCode() ?: 0)
        return result
    }

    /**
     * The Parcel constructor delegates here first, so defaults are in place before parcel values
     * overwrite them.
     */
    constructor() : super() {
    }


    /**
     * Reads values in exactly the order writeToParcel writes them; inserting, removing or
     * reordering a field on one side without the other shifts every later read onto the wrong
     * data.
     */
    constructor(`in`: Parcel) : this() {
        this.id = `in`.readLong()
        this.name = `in`.readString()
        this.avatarUrl = `in`.readString()
        this.coverUrl = `in`.readString()
        this.description = `in`.readString()
        this.memberCount = `in`.readLong()
        this.postCount = `in`.readInt()
        this.readCount = `in`.readLong()
        this.createTime = `in`.readLong()
        this.createTimeStr = `in`.readString()
        this.banDesc = `in`.readString()
        this.lastUpdatePostCount = `in`.readInt()
        this.openStatus = `in`.readInt()
        this.role = `in`.readInt()
        this.pubAuthority = `in`.readInt()
        // createTypedArrayList pairs with writeTypedList and rebuilds each element through
        // LabelCategory.CREATOR.
        this.categories = `in`.createTypedArrayList(LabelCategory.CREATOR)
        this.labelType = `in`.readInt()
        // Nested parcelables are read with the class loader of their own class, so the parcel can
        // create instances of them.
        this.creator = `in`.readParcelable(SimpleCMUser::class.java.classLoader)
        this.participants = `in`.readLong()
        // newLabel travels as a single byte: 1 or 0 is written, and any nonzero byte reads back as
        // true.
        this.newLabel = `in`.readByte().toInt() != 0
        this.sqlId = `in`.readLong()
        this.sqlCreateTime = `in`.readLong()
        this.copyWriting = `in`.readString()
        this.recommendReason = `in`.readString()
        this.markIcon = `in`.readString()
        this.topicId = `in`.readInt()
        this.labelChangeTrendType = `in`.readInt()
        this.labelListDetail = `in`.readParcelable(LabelListDetail::class.java.classLoader)
        this.activeInfo = `in`.readParcelable(ActiveInfo::class.java.classLoader)
    }

    /**
     * specialType, commonHobbyCrowd, recommendText and isSticky are not written here, so a Label
     * rebuilt from a parcel has those at their defaults.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(this.id)
        dest.writeString(this.name)
        dest.writeString(this.avatarUrl)
        dest.writeString(this.coverUrl)
        dest.writeString(this.description)
        dest.writeLong(this.memberCount)
        dest.writeInt(this.postCount)
        dest.writeLong(this.readCount)
        dest.writeLong(this.createTime)
        dest.writeString(this.createTimeStr)
        dest.writeString(this.banDesc)
        dest.writeInt(this.lastUpdatePostCount)
        dest.writeInt(this.openStatus)
        dest.writeInt(this.role)
        dest.writeInt(this.pubAuthority)
        dest.writeTypedList(this.categories)
        dest.writeInt(this.labelType)
        dest.writeParcelable(this.creator, flags)
        dest.writeLong(this.participants)
        dest.writeByte((if (this.newLabel) 1 else 0).toByte())
        dest.writeLong(this.sqlId)
        dest.writeLong(this.sqlCreateTime)
        dest.writeString(this.copyWriting)
        dest.writeString(this.recommendReason)
        dest.writeString(this.markIcon)
        dest.writeInt(this.topicId)
        dest.writeInt(this.labelChangeTrendType)
        dest.writeParcelable(this.labelListDetail, flags)
        dest.writeParcelable(this.activeInfo, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        /**
         * JvmField makes CREATOR a static field on Label, where Android's Parcelable handling
         * looks for it; newArray returns an array of nulls for the caller to fill.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Label> = object : Parcelable.Creator<Label> {
            override fun createFromParcel(source: Parcel): Label {
                return Label(source)
            }

            override fun newArray(size: Int): Array<Label?> {
                return arrayOfNulls(size)
            }
        }
    }

}
