/*
 * Models one recommended comic topic from the feed. Gson fills it from JSON, and it is passed
 * between components as a Parcelable. Only the title and topic id are exposed through getters.
 * writeToParcel and the parcel constructor walk the same field order and write nullable numbers
 * with fallbacks. A null targetId, followerCnt, width or height therefore reads back as 0, and a
 * null topicId reads back as -1, never as null.
 */
package com.cyvetec.community.ugc.grouppost.feed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.API.TitlePrefixBean
import com.cyvetec.comic.rest.model.recommend.RecommendReason
import com.cyvetec.library.account.api.model.User

class FeedComicTopicModel() : Parcelable {
    @SerializedName("RecTargetID")
    private var recTargetID: String? = null

    /**
     * 标题
     */
    @SerializedName("title")
    private var title: String? = null
    /**
     * 封面
     */
    @SerializedName("cover")
    private var cover: String? = null
    /**
     * 竖版封面
     */
    @SerializedName("verticalCover")
    private var verticalCover: String? = null

    /**
     * 一句话简介
     */
    @SerializedName("oneSentence")
    private var oneSentence: String? = null
    @SerializedName("summary")
    private var summary: String? = null

    /**
     * Label list, parceled with writeTypedList and rebuilt through RecommendReason.CREATOR, with
     * null kept as null.
     */
    @SerializedName("selectLabelList")
    private var selectLabelList: List<RecommendReason>? = null

    @SerializedName("targetId")
    private var targetId: Long? = null

    @SerializedName("topicId")
    private var topicId: Long? = null

    @SerializedName("recId")
    private var recId: String? = null

    /**
     * 推荐的分发类型
     */
    @SerializedName("distributeType")
    private var distributeType: String? = null

    /**
     *  专题追更数
     */
    @SerializedName("followerCnt")
    private var followerCnt: Long? = null

    /**
     * 专题标记
     */
    @SerializedName("title_prefix")
    private var titlePrefix: TitlePrefixBean? = null

    /**
     * 作者信息
     */
    @SerializedName("user")
    private var user: User? = null

    /**
     * Cover dimensions as floats; a null value is parceled as 0.
     */
    @SerializedName("width")
    private var width: Float? = null

    @SerializedName("height")
    private var height: Float? = null

    fun getTitle(): String? {
        return title
    }

    /**
     * After a parcel round trip, a missing topic id shows up here as -1 rather than null.
     */
    fun getTopicId(): Long? {
        return topicId
    }

    /**
     * Reads fifteen fields in the exact order writeToParcel writes them, with the labels list
     * sixth and the two nested parcelables just before the two floats.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        cover = parcel.readString()
        verticalCover = parcel.readString()
        oneSentence = parcel.readString()
        summary = parcel.readString()
        selectLabelList = parcel.createTypedArrayList(RecommendReason.CREATOR)
        // readLong always returns a value, so these boxed fields are never null after reading;
        // targetId and followerCnt come back as 0 when they were written from null.
        targetId = parcel.readLong()
        topicId = parcel.readLong()
        recId = parcel.readString()
        distributeType = parcel.readString()
        followerCnt = parcel.readLong()
        // Both nested objects are read with their own class loader, so one written as null reads
        // back as null.
        titlePrefix = parcel.readParcelable(TitlePrefixBean::class.java.classLoader)
        user = parcel.readParcelable(User::class.java.classLoader)
        width = parcel.readFloat()
        height = parcel.readFloat()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(cover)
        parcel.writeString(verticalCover)
        parcel.writeString(oneSentence)
        parcel.writeString(summary)
        parcel.writeTypedList(selectLabelList)
        parcel.writeLong(targetId ?: 0L)
        // Uses -1 instead of the 0 used for targetId, so a reader can tell a missing topic id
        // apart from a zero one.
        parcel.writeLong(topicId ?: -1L)
        parcel.writeString(recId)
        parcel.writeString(distributeType)
        parcel.writeLong(followerCnt ?: 0L)
        parcel.writeParcelable(titlePrefix, flags)
        parcel.writeParcelable(user, flags)
        // Both floats fall back to 0F, so a size missing from the JSON reads back as 0 by 0.
        parcel.writeFloat(width ?: 0F)
        parcel.writeFloat(height ?: 0F)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FeedComicTopicModel> {
        override fun createFromParcel(parcel: Parcel): FeedComicTopicModel {
            return FeedComicTopicModel(parcel)
        }

        override fun newArray(size: Int): Array<FeedComicTopicModel?> {
            return arrayOfNulls(size)
        }
    }


}
