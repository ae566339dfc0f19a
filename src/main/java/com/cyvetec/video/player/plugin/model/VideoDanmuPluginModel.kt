/*
 * Carries the barrage plugin's settings for one video and can travel through a Parcel. Fields are
 * written and read in one fixed order: url, id, display mode, duration, target id, width, height,
 * timestamp. The Parcel constructor must match writeToParcel exactly, or values shift into the
 * wrong fields. PluginManager enables the barrage plugin only when displayMode is 1, which is also
 * the default here.
 */
package com.cyvetec.video.player.plugin.model

import android.os.Parcel
import android.os.Parcelable
import com.cyvetec.video.player.plugin.IPluginModel

open class VideoDanmuPluginModel() : Parcelable, IPluginModel {
    //视频url
    private var videoUrl: String? = null

    //视频id
    var videoId: String? = null
        private set

    //弹幕显示模式
    var displayMode = 1
        private set

    //video宽
    private var width = 0

    //video高
    private var height = 0

    //视频时长
    var duration: Long = 0
        private set

    //视频所属的targetId
    var targetId: String? = null
        private set

    //时间戳
    private var timestamp: Long = 0

    /**
     * Reads in the same order writeToParcel writes; adding a field means changing both places
     * identically.
     */
    constructor(parcel: Parcel) : this() {
        videoUrl = parcel.readString()
        videoId = parcel.readString()
        displayMode = parcel.readInt()
        duration = parcel.readLong()
        targetId = parcel.readString()
        width = parcel.readInt()
        height = parcel.readInt()
        timestamp = parcel.readLong()
    }

    /**
     * 由外部传入全部参数
     */
    constructor(
        width: Int, height: Int, videoUrl: String?, videoId: String?,
        displayMode: Int, duration: Long, targetId: String?, timestamp: Long
    ) : this() {
        this.videoUrl = videoUrl
        this.videoId = videoId
        this.targetId = targetId
        this.displayMode = displayMode
        this.duration = duration
        this.targetId = targetId
        this.width = width
        this.height = height
        this.timestamp = timestamp
    }

    /**
     * Only the url and id appear in the text, under the labels written in the string.
     */
    override fun toString(): String {
        return "VideoPlayViewModel(mVideoUrl=" + videoUrl +
                ", mVideoId=" + videoId +
                ")"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(videoUrl)
        parcel.writeString(videoId)
        parcel.writeInt(displayMode)
        parcel.writeLong(duration)
        parcel.writeString(targetId)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeLong(timestamp)
    }

    /**
     * Zero declares that the parceled content holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion, named CREATOR, to rebuild instances and arrays from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<VideoDanmuPluginModel> {
        override fun createFromParcel(parcel: Parcel): VideoDanmuPluginModel {
            return VideoDanmuPluginModel(parcel)
        }

        override fun newArray(size: Int): Array<VideoDanmuPluginModel?> {
            return arrayOfNulls(size)
        }
    }
}
