/*
 * Parcelable bundle of feed-list UI settings: source types, position, tracking parameters, content
 * line limit, keyword highlighting, video scroll tag, divider height and trigger name.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them back in
 * that same order. Adding or reordering a field therefore means changing both sides together.
 */
package com.cyvetec.community.consume.feed.uilist.param

import android.os.Parcel
import android.os.Parcelable
import com.cyvetec.community.track.TrackerParam

data class KUModelFullParam(
        /**
         * 作品列表页来源类型
         */
        val kuModelListType: Int,
        /**
         * 世界页来源类型
         */
        val worldListType: Int,
        /**
         * UI位置
         */
        val position: Int,

        /**
         * track param
         */
        val trackerParam: TrackerParam,

        /**
         * post内容限制行数
         */
        var postContentLinesLimit: Int,

        /**
         * postContent关键词标记
         */
        var keyword: String?,
        /**
         * 视频滑动播放tag
         */
        var videoScrollTag: String?,
        /**
         * postContent关键词是否高亮显示
         */
        var enableHilightKeyword: Boolean,
        var descMsg: String,

        /**
         * 单位：dp
         */
        var dividerHeightDp: Float,
        /**
         * 触发项名称
         */
        var triggerItemName: String,
) : Parcelable {
    /**
     * descMsg and triggerItemName are non-null, so they fall back to "" if a null is read. keyword
     * and videoScrollTag stay nullable.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            TrackerParam.CREATOR.createFromParcel(parcel),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString() ?: "",
            parcel.readFloat(),
            parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(kuModelListType)
        parcel.writeInt(worldListType)
        parcel.writeInt(position)
        // TrackerParam is nested without a length prefix, so its own write and read must use
        // exactly the same bytes or every later field shifts.
        trackerParam.writeToParcel(parcel, 0)
        parcel.writeInt(postContentLinesLimit)
        parcel.writeString(keyword)
        parcel.writeString(videoScrollTag)
        // Booleans are stored as int: true writes 1, and on read any nonzero value counts as true.
        parcel.writeInt(if (enableHilightKeyword) 1 else 0)
        parcel.writeString(descMsg)
        parcel.writeFloat(dividerHeightDp)
        parcel.writeString(triggerItemName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android's Parcelable machinery finds it as the static
     * creator field.
     */
    companion object CREATOR : Parcelable.Creator<KUModelFullParam> {
        override fun createFromParcel(parcel: Parcel): KUModelFullParam {
            return KUModelFullParam(parcel)
        }

        override fun newArray(size: Int): Array<KUModelFullParam?> {
            return arrayOfNulls(size)
        }
    }
}
