/*
 * Groups the tracking-link lists for each playback event of an ad video. Gson fills them from the
 * *_url_list keys, and they move through a Parcel as eight string lists in a fixed order. Every
 * property is a nullable var, so a list missing from the JSON stays null rather than empty.
 * createFromParcel must read the lists in the exact sequence writeToParcel writes them. Adding a
 * property means adding it at the same position on both sides.
 */
package com.cyvetec.library.ad.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.proguard.IKeepClass

/**
 * <pre>
 *     描述 ：广告视频监视URL列表
 * </pre>
 */
data class AdVideoTrackModel(
    /**
     * 视频开始播放时调用的监测链接列表
     */
    @SerializedName(value = "video_start_url_list")
    var videoStartUrlList: List<String>? = null,

    /**
     * 视频暂停时调用的监测链接列表
     */
    @SerializedName(value = "video_pause_url_list")
    var videoPauseUrlList: List<String>? = null,

    /**
     * 视频播放完成时调用的监测链接列表
     */
    @SerializedName(value = "video_finish_url_list")
    var videoFinishUrlList: List<String>? = null,

    /**
     * 视频从暂停状态回复播放时调用的监测链接列表
     */
    @SerializedName(value = "video_resume_url_list")
    var videoResumeUrlList: List<String>? = null,

    /**
     * 用户在视频播放过程中手动关闭或跳转时调用的监测链接列表
     */
    @SerializedName(value = "video_exit_url_list")
    var videoExitUrlList: List<String>? = null,

    /**
     * 1/4 视频播放时调用的监测链接列表
     */
    @SerializedName(value = "video_first_quarter_url_list")
    var videoFirstQuarterUrlList: List<String>? = null,

    /**
     * 中间点视频播放时调用的监测链接列表
     */
    @SerializedName(value = "video_mid_point_url_list")
    var videoMidPointUrlList: List<String>? = null,

    /**
     * 3/4 视频播放时调用的监测链接列表
     */
    @SerializedName(value = "video_third_quarter_url_list")
    var videoThirdQuarterUrlList: List<String>? = null
) : Parcelable, IKeepClass {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeStringList records a null list as a -1 length marker, so a null here round-trips
        // back to null, while an empty list comes back empty.
        dest.writeStringList(videoStartUrlList)
        dest.writeStringList(videoPauseUrlList)
        dest.writeStringList(videoFinishUrlList)
        dest.writeStringList(videoResumeUrlList)
        dest.writeStringList(videoExitUrlList)
        dest.writeStringList(videoFirstQuarterUrlList)
        dest.writeStringList(videoMidPointUrlList)
        dest.writeStringList(videoThirdQuarterUrlList)
    }

    companion object CREATOR : Parcelable.Creator<AdVideoTrackModel> {
        /**
         * createStringArrayList returns an ArrayList, or null for the -1 marker. Each call
         * consumes one list, in write order.
         */
        override fun createFromParcel(source: Parcel): AdVideoTrackModel =
            AdVideoTrackModel(
                videoStartUrlList = source.createStringArrayList(),
                videoPauseUrlList = source.createStringArrayList(),
                videoFinishUrlList = source.createStringArrayList(),
                videoResumeUrlList = source.createStringArrayList(),
                videoExitUrlList = source.createStringArrayList(),
                videoFirstQuarterUrlList = source.createStringArrayList(),
                videoMidPointUrlList = source.createStringArrayList(),
                videoThirdQuarterUrlList = source.createStringArrayList()
            )

        /**
         * Returns a fixed-size array of nulls for the framework to populate.
         */
        override fun newArray(size: Int): Array<AdVideoTrackModel?> = arrayOfNulls(size)
    }
}
