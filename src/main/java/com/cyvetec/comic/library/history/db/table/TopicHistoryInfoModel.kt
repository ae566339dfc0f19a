/*
 * Holds one reading-history entry for a topic (its read position, progress text and percentage,
 * flags, and nested coupon, comic, activity and tag objects) and lets it travel through an Android
 * Parcel. writeToParcel and CREATOR.createFromParcel must handle the fields in the same order and
 * with the same types, because a Parcel carries no field names. Adding, removing or reordering a
 * field means changing both together, or every later field is read from the wrong bytes. compareTo
 * sorts entries by readTime in descending order.
 */
package com.cyvetec.comic.library.history.db.table

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.cyvetec.comic.library.history.API.TopicActivity
import com.cyvetec.comic.rest.model.API.topic.TopicCoupon
import com.cyvetec.comic.rest.model.API.topic.UpdateTag
import com.cyvetec.comic.rest.model.Comic
import com.cyvetec.library.base.proguard.IKeepWholeClass

/**
 * Every property is mutable except comicCount, which is fixed once the object is built. By default
 * isShow, isFree and isComicFree are true, and every other property is zero, false or null. Under
 * a Gson built with excludeFieldsWithoutExposeAnnotation, actPos is the only property that would
 * be serialized.
 */
open class TopicHistoryInfoModel(
    var topicId: Long = 0,//漫画id
    var topicTitle: String? = null,//漫画名
    var topicImageUrl: String? = null,//漫画图
    var comicId: Long = 0,//阅读的漫画Id
    var comicTitle: String? = null,//阅读的漫画名
    var updateComicId: Long = 0,
    var updateComicTitle: String? = null,
    var readPosition: Int = 0,//阅读的当前图片位置
    var readAtY: Long = 0,//阅读的当前滑动高度
    var accountId: Long = 0,
    var readTime: Long = 0,//阅读时间
    var isReaded: Boolean = false,//是否阅读过漫画
    var isShow: Boolean = true,  //是否显示
    var isFree: Boolean = true, // 是否免费
    var isComicFree: Boolean = true,    //是否免费（话）
    var status: String? = null,
    var continueReadComicId: Long = 0,
    var comicReadRateText: String? = null,//阅读进度文案
    var comicReadRate: Int = 0,    //阅读进度百分比
    var maleTopicImageUrl: String? = null,
    var isNew: Boolean = false,
    var unreadCount: Int = 0,
    var isReadLess: Boolean = false,
    var isOutSite: Boolean = false,
    var outSiteUrl: String? = null,
    var isMerged: Boolean = false,
    var isAIModel: Boolean = false,
    var coupon: TopicCoupon? = null,
    var isFavourite: Boolean = false,
    var timeLineStr: String? = null,
    val comicCount: Int = 0,
    var firstComic: Comic? = null,
    var activity: TopicActivity? = null,
    var updateTag: UpdateTag? = null,
    @Expose var actPos: Int = 0
) : Parcelable, IKeepWholeClass, Comparable<TopicHistoryInfoModel> {

    // Most recently read first
    override fun compareTo(other: TopicHistoryInfoModel): Int {
        // The operands are swapped to get descending order: with readTime 200 and other.readTime
        // 100, the call computes 100.compareTo(200), which is negative, so the 200 entry sorts
        // first. Entries with equal readTime give 0 whatever their topicId.
        return other.readTime.compareTo(readTime)
    }

    override fun describeContents(): Int {
        // Zero declares that the written contents hold no special objects such as file
        // descriptors.
        return 0
    }

    /**
     * The write order below is the wire format. flags is passed on unchanged to each nested
     * writeParcelable.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(this.topicId)
        dest.writeString(this.topicTitle)
        dest.writeString(this.topicImageUrl)
        dest.writeLong(this.comicId)
        dest.writeString(this.comicTitle)
        dest.writeLong(this.updateComicId)
        dest.writeString(this.updateComicTitle)
        dest.writeInt(this.readPosition)
        dest.writeLong(this.readAtY)
        dest.writeLong(this.accountId)
        dest.writeLong(this.readTime)
        // Booleans are written as 1 or 0 because the matching reads in createFromParcel turn any
        // nonzero int back into true.
        dest.writeInt(if (this.isReaded) 1 else 0)
        dest.writeInt(if (this.isShow) 1 else 0)
        dest.writeInt(if (this.isFree) 1 else 0)
        dest.writeInt(if (this.isComicFree) 1 else 0)
        dest.writeString(this.status)
        dest.writeLong(this.continueReadComicId)
        dest.writeString(this.comicReadRateText)
        dest.writeInt(this.comicReadRate)
        dest.writeString(this.maleTopicImageUrl)
        dest.writeInt(if (this.isNew) 1 else 0)
        dest.writeInt(this.unreadCount)
        dest.writeInt(if (this.isReadLess) 1 else 0)
        dest.writeInt(if (this.isOutSite) 1 else 0)
        dest.writeString(this.outSiteUrl)
        dest.writeInt(if (this.isMerged) 1 else 0)
        dest.writeInt(if (this.isAIModel) 1 else 0)
        // A nested Parcelable is written with its class name, so its class needs its own CREATOR.
        // A null value writes a null marker, and the matching readParcelable returns null for it.
        dest.writeParcelable(this.coupon, flags)
        dest.writeInt(if (this.isFavourite) 1 else 0)
        dest.writeString(this.timeLineStr)
        dest.writeInt(this.comicCount)
        dest.writeParcelable(this.firstComic, flags)
        dest.writeParcelable(this.activity, flags)
        dest.writeParcelable(this.updateTag, flags)
        dest.writeInt(this.actPos)
    }

    /**
     * Naming the companion object CREATOR gives the class the static CREATOR field that the
     * Parcelable mechanism looks up when it rebuilds instances.
     */
    companion object CREATOR : Parcelable.Creator<TopicHistoryInfoModel> {
        override fun createFromParcel(source: Parcel): TopicHistoryInfoModel {
            // Kotlin evaluates named arguments in the order they are written, so this list's order
            // is the read order and must mirror writeToParcel exactly. The order of the
            // constructor's parameters does not matter here. Nested objects are resolved through
            // this class's class loader.
            return TopicHistoryInfoModel(
                topicId = source.readLong(),
                topicTitle = source.readString(),
                topicImageUrl = source.readString(),
                comicId = source.readLong(),
                comicTitle = source.readString(),
                updateComicId = source.readLong(),
                updateComicTitle = source.readString(),
                readPosition = source.readInt(),
                readAtY = source.readLong(),
                accountId = source.readLong(),
                readTime = source.readLong(),
                isReaded = source.readInt() != 0,
                isShow = source.readInt() != 0,
                isFree = source.readInt() != 0,
                isComicFree = source.readInt() != 0,
                status = source.readString(),
                continueReadComicId = source.readLong(),
                comicReadRateText = source.readString(),
                comicReadRate = source.readInt(),
                maleTopicImageUrl = source.readString(),
                isNew = source.readInt() != 0,
                unreadCount = source.readInt(),
                isReadLess = source.readInt() != 0,
                isOutSite = source.readInt() != 0,
                outSiteUrl = source.readString(),
                isMerged = source.readInt() != 0,
                isAIModel = source.readInt() != 0,
                coupon = source.readParcelable(TopicHistoryInfoModel::class.java.classLoader),
                isFavourite = source.readInt() != 0,
                timeLineStr = source.readString(),
                comicCount = source.readInt(),
                firstComic = source.readParcelable(TopicHistoryInfoModel::class.java.classLoader),
                activity = source.readParcelable(TopicHistoryInfoModel::class.java.classLoader),
                updateTag = source.readParcelable(TopicHistoryInfoModel::class.java.classLoader),
                actPos = source.readInt()
            )
        }

        /**
         * Returns an array of the requested size holding only nulls, for the framework to fill
         * with rebuilt entries.
         */
        override fun newArray(size: Int): Array<TopicHistoryInfoModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Passes exactly the primary constructor's default values, so an object built with no
     * arguments matches one built with all defaults. If a default changes, it must be changed here
     * too.
     */
    constructor() : this(
        topicId = 0,//漫画id
        topicTitle = null,//漫画名
        topicImageUrl = null,//漫画图
        comicId = 0,//阅读的漫画Id
        comicTitle = null,//阅读的漫画名
        updateComicId = 0,
        updateComicTitle = null,
        readPosition = 0,//阅读的当前图片位置
        readAtY = 0,//阅读的当前滑动高度
        accountId = 0,
        readTime = 0,//阅读时间
        isReaded = false,//是否阅读过漫画
        isShow = true,  //是否显示
        isFree = true, // 是否免费
        isComicFree = true,    //是否免费（话）
        status = null,
        continueReadComicId = 0,
        comicReadRateText = null,//阅读进度文案
        comicReadRate = 0,    //阅读进度百分比
        maleTopicImageUrl = null,
        isNew = false,
        unreadCount = 0,
        isReadLess = false,
        isOutSite = false,
        outSiteUrl = null,
        isMerged = false,
        isAIModel = false,
        coupon = null,
        isFavourite = false,
        timeLineStr = null,
        comicCount = 0,
        firstComic = null,
        activity = null,
        updateTag = null,
        actPos = 0
    )
}
