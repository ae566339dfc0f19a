/*
 * Parcelable settings for a linear post card: tracking, UI style, position, line limit, divider,
 * text size, keyword highlighting, video scroll tag and several show or hide switches. The Parcel
 * constructor mirrors writeToParcel field by field, so the two must always change together.
 */
package com.cyvetec.community.consume.feed.uilist.param

import android.os.Parcel
import android.os.Parcelable
import com.cyvetec.community.track.TrackerParam
import com.cyvetec.community.utils.CMConstant.LinearPostCardUIStyle

/**
 * LinearPostCard
 */
data class LinearPostCardParam(
    /**
     * required
     */
  val trackerParam: TrackerParam,
    /**
     * required
     */
    var cardStyle: LinearPostCardUIStyle,
    /**
     * required, UI位置
     */
    var position: Int,
    /**
     * post线上数据限制行数
     */
    var postContentLinesLimit: Int,

    /**
     * 单位：dp, 分割线高度
     */
    var dividerHeightDp: Float,
    /**
     * post textview字体大小
     */
    val contentTextSize: Int,

  /**
   * postContent关键词标记
   */
  var keyword: String?,
  /**
   * postContent关键词是否高亮显示
   */
  var enableHilightKeyword: Boolean,

  /**
   * 视频滑动播放的category tag
   */
  var videoScrollTag: String?,

   var enableShowFollowBtn: Boolean,

   /**
    * 是否显示跳转链接
    */
   var enableShowLink: Boolean,

   /**
    * 是否显示热评
    */
   var enableShowHotComments: Boolean,

   var descMsg: String,

   var enableShowEditorTitle: Boolean,

   var enableShowFeedback: Boolean,
) : Parcelable {

  /**
   * The style enum is rebuilt from its name, so renaming a constant makes parcels written under
   * the old name throw IllegalArgumentException. descMsg is read with !!, which relies on
   * writeToParcel writing a non-null string.
   */
  constructor(parcel: Parcel) : this(
    TrackerParam.CREATOR.createFromParcel(parcel),
    LinearPostCardUIStyle.valueOf(parcel.readString()!!),
    parcel.readInt(),
    parcel.readInt(),
    parcel.readFloat(),
    parcel.readInt(),
    parcel.readString(),
    parcel.readInt() != 0,
    parcel.readString(),
    parcel.readInt() != 0,
    parcel.readInt() != 0,
    parcel.readInt() != 0,
    parcel.readString()!!,
    parcel.readInt() != 0,
    parcel.readInt() != 0,
  )

  /**
   * The write order is tracker, style name, position, line limit, divider, text size, keyword,
   * highlight flag and scroll tag, followed by the remaining flags with descMsg among them. Each
   * boolean is written as 1 or 0.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    trackerParam.writeToParcel(parcel, 0)
    parcel.writeString(cardStyle.name)
    parcel.writeInt(position)
    parcel.writeInt(postContentLinesLimit)
    parcel.writeFloat(dividerHeightDp)
    parcel.writeInt(contentTextSize)
    parcel.writeString(keyword)
    parcel.writeInt(if (enableHilightKeyword) 1 else 0)
    parcel.writeString(videoScrollTag)
    parcel.writeInt(if (enableShowFollowBtn) 1 else 0)
    parcel.writeInt(if (enableShowLink) 1 else 0)
    parcel.writeInt(if (enableShowHotComments) 1 else 0)
    parcel.writeString(descMsg)
    parcel.writeInt(if (enableShowEditorTitle) 1 else 0)
    parcel.writeInt(if (enableShowFeedback) 1 else 0)
  }

  override fun describeContents(): Int = 0

  /**
   * newArray returns a null-filled array of the requested size.
   */
  companion object CREATOR : Parcelable.Creator<LinearPostCardParam> {
    override fun createFromParcel(parcel: Parcel): LinearPostCardParam = LinearPostCardParam(parcel)
    override fun newArray(size: Int): Array<LinearPostCardParam?> = arrayOfNulls(size)
  }
}
