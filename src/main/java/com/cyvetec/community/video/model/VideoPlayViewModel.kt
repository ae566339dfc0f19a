/*
 * Carries a video's playback and post data between components as a Parcelable. writeToParcel
 * writes fields inherited from VideoPlayModelProtocol interleaved with this class's own post
 * fields. The Parcel constructor, which CREATOR calls, reads them back in exactly the same order
 * and with the same types. Adding, removing or reordering a field needs the matching change in
 * both places, or every later read picks up the wrong bytes.
 */
package com.cyvetec.community.video.model

import android.os.Parcel
import android.os.Parcelable
import com.cyvetec.community.bean.local.CMUser
import com.cyvetec.community.bean.local.ComicVideoExtendInfo
import com.cyvetec.community.bean.local.Label
import com.cyvetec.video.player.core.KKVideoPlayerType
import com.cyvetec.video.player.core.protocol.KKVideoRenderEvent
import com.cyvetec.video.player.model.VideoPlayModelProtocol
import com.cyvetec.video.player.view.VodPlayerViewOutlineModel

/**
 * The no-argument constructor leaves every field at its default, and the Parcel constructor starts
 * from it and overwrites each field it reads.
 */
open class VideoPlayViewModel() : VideoPlayModelProtocol(), Parcelable {
    /**
     * Each read must match the type of writeToParcel's call at the same position, and booleans
     * travel as one byte where any non-zero value means true, e.g. a written 1 reads back as true.
     */
    constructor(parcel: Parcel) : this() {
        loop = parcel.readByte() != 0.toByte()
        title = parcel.readString()
        episodeName = parcel.readString()
        currentTriggerPage = parcel.readString()
        coverUrl = parcel.readString()
        playCount = parcel.readLong()
        videoDuration = parcel.readInt()
        userId = parcel.readLong()
        videoUrl = parcel.readString()
        scrollTag = parcel.readString()
        danmuCount = parcel.readInt()
        videoWidth = parcel.readInt()
        quality = parcel.readInt()
        fullScreen = parcel.readByte() != 0.toByte()
        // Nested parcelables are read with their own type's class loader so the framework can
        // instantiate them, and a null written by writeParcelable comes back as null.
        user = parcel.readParcelable(CMUser::class.java.classLoader)
        postCreateTime = parcel.readString()
        startTime = parcel.readLong()
        postCommentId = parcel.readLong()
        isPostComment = parcel.readByte() != 0.toByte()
        isLike = parcel.readByte() != 0.toByte()
        likeCount = parcel.readLong()
        strLikeCount = parcel.readString()
        // Pairs with writeTypedList, which writes a null list as length -1, so a null labels list
        // is restored as null rather than empty.
        labels = parcel.createTypedArrayList(Label.CREATOR)
        isCollected = parcel.readByte() != 0.toByte()
        title2 = parcel.readString()
        desc = parcel.readString()
        commentCount = parcel.readString()
        displayMode = parcel.readInt()
        duration = parcel.readInt()
        autoPlay = parcel.readByte() != 0.toByte()
        // The as? cast yields null when the stored value is null or not an Int, so errorCode never
        // throws on restore.
        errorCode = parcel.readValue(Int::class.java.classLoader) as? Int
        isLongVideo = parcel.readByte() != 0.toByte()
        playerType = parcel.readParcelable(KKVideoPlayerType::class.java.classLoader)
        size = parcel.readLong()
        videoType = parcel.readInt()
        bindPlayerAndRenderView = parcel.readByte() != 0.toByte()
        outlineModel = parcel.readParcelable(VodPlayerViewOutlineModel::class.java.classLoader)
        contentId = parcel.readString()
        cacheKey = parcel.readString()
        cover = parcel.readString()
        type = parcel.readInt()
        thumb = parcel.readString()
        retryCount = parcel.readInt()
        sourceName = parcel.readString()
        outlineId = parcel.readInt()
        extendInfo = parcel.readParcelable(ComicVideoExtendInfo::class.java.classLoader)
        extraInfo = parcel.readString()
        postId = parcel.readLong()
        renderEventType = parcel.readInt()
    }

/**
 * Fields declared here keep these defaults when an instance is built without a parcel.
 */
var currentTriggerPage //触发页面
: String? = null
var playCount: Long = 0
var videoDuration = 0
var userId: Long = 0
var scrollTag: String? = null
var user: CMUser? = null
var postCreateTime: String? = null
var postId: Long? = 0
var postCommentId: Long = 0
var isPostComment = false
var isLike = false
var likeCount: Long = 0
var strLikeCount: String? = null
var labels: List<Label>? = null
    var isCollected = false
    var title2: String? = null
    var desc: String? = null
    var commentCount: String? = null
    var isLongVideo = false
    var size: Long = 0
    var cover: String? = null
    var type = 0
    var thumb: String? = null
    var outlineId = 0
    var extendInfo: ComicVideoExtendInfo? = null
    var bindPlayerAndRenderView = true // 描述当前播放器是否与播放视图绑定。true:已绑定，false:未绑定
    /**
     * Starts as KKVideoRenderEvent.renderResume until it is set or restored, and it is the last
     * value in the parcel.
     */
    var renderEventType: Int = KKVideoRenderEvent.renderResume

    /**
     * Creates instances through the Parcel constructor, while newArray returns an array of the
     * given size filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<VideoPlayViewModel> {
        override fun createFromParcel(parcel: Parcel): VideoPlayViewModel {
            return VideoPlayViewModel(parcel)
        }

        override fun newArray(size: Int): Array<VideoPlayViewModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Builds one debug string from inherited and own fields, and leaves out contentId, cover,
     * thumb, postId and renderEventType among others.
     */
    override fun toString(): String {
        return "VideoPlayViewModel(mAutoRotate=$loop, mVideoUrl=$title, triggerPage=$episodeName" +
                ", currentTriggerPage=$currentTriggerPage, mThumbUrl=$coverUrl, mPlayCount=$playCount" +
                ", mVideoDuration=$videoDuration, mUserId=$userId, mVideoId=$videoUrl, mScrollTag=$scrollTag" +
                ", videoHeight=$danmuCount, videoWidth=$videoWidth, forceVideoViewWidth=$quality" +
                ", isSoundVideo=$fullScreen, mUser=$user, postCreateTime=$postCreateTime, mPostId=$startTime" +
                ", mPostCommentId=$postCommentId, isPostComment=$isPostComment, isLike=$isLike" +
                ", likeCount=$likeCount, strLikeCount=$strLikeCount, labels=$labels, isCollected=$isCollected" +
                ", title=$title2, desc=$desc, commentCount=$commentCount, initialScreenState=$displayMode" +
                ", initialPlayState=$duration, isVideoPlayerViewHandleOnBackPressedEvent=$autoPlay" +
                ", postType=$errorCode, isLongVideo=$isLongVideo, bindPlayerAndRenderView=$bindPlayerAndRenderView" +
                ", size=$size, initialProgress=$videoType)"
    }


    /**
     * Writes fields in the fixed order that the Parcel constructor reads them, and passes flags on
     * to each nested writeParcelable.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (loop) 1 else 0)
        parcel.writeString(title)
        parcel.writeString(episodeName)
        parcel.writeString(currentTriggerPage)
        parcel.writeString(coverUrl)
        parcel.writeLong(playCount)
        parcel.writeInt(videoDuration)
        parcel.writeLong(userId)
        parcel.writeString(videoUrl)
        parcel.writeString(scrollTag)
        parcel.writeInt(danmuCount)
        parcel.writeInt(videoWidth)
        parcel.writeInt(quality)
        parcel.writeByte(if (fullScreen) 1 else 0)
        parcel.writeParcelable(user, flags)
        parcel.writeString(postCreateTime)
        parcel.writeLong(startTime)
        parcel.writeLong(postCommentId)
        parcel.writeByte(if (isPostComment) 1 else 0)
        parcel.writeByte(if (isLike) 1 else 0)
        parcel.writeLong(likeCount)
        parcel.writeString(strLikeCount)
        // writeTypedList records the list length first, with -1 for null, before each Label.
        parcel.writeTypedList(labels)
        parcel.writeByte(if (isCollected) 1 else 0)
        parcel.writeString(title2)
        parcel.writeString(desc)
        parcel.writeString(commentCount)
        parcel.writeInt(displayMode)
        parcel.writeInt(duration)
        parcel.writeByte(if (autoPlay) 1 else 0)
        // writeValue tags the value with its type, so both null and an Int can be recovered by
        // readValue.
        parcel.writeValue(errorCode)
        parcel.writeByte(if (isLongVideo) 1 else 0)
        parcel.writeParcelable(playerType, flags)
        parcel.writeLong(size)
        parcel.writeInt(videoType)
        parcel.writeByte(if (bindPlayerAndRenderView) 1 else 0)
        parcel.writeParcelable(outlineModel, flags)
        parcel.writeString(contentId)
        parcel.writeString(cacheKey)
        parcel.writeString(cover)
        parcel.writeInt(type)
        parcel.writeString(thumb)
        parcel.writeInt(retryCount)
        parcel.writeString(sourceName)
        parcel.writeInt(outlineId)
        parcel.writeParcelable(extendInfo, flags)
        parcel.writeString(extraInfo)
        // A null postId is written as 0, so after a round trip it reads back as 0 and not null.
        parcel.writeLong(postId ?: 0)
        parcel.writeInt(renderEventType)
    }

    /**
     * Returns 0, meaning the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
