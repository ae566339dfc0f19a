/*
 * Holds the reward-video ad settings that Gson reads from snake_case keys and carries them across
 * Parcel boundaries. writeToParcel and CREATOR.createFromParcel must agree field for field: three
 * booleans as 1/0 ints, then the close-delay int, then the cache-validity long.
 */
package com.cyvetec.library.ad.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * <pre>
 *     描述 ： 激励视频广告配置信息
 * </pre>
 */
data class AdRewardVideoConfig(
    /**
     * 视频播放完成是否跳转到Landing页面
     */
    @SerializedName("auto_jump")
    val isAutoJump: Boolean = false,

    /**
     * 广告播放是否静音
     */
    @SerializedName("mute")
    val isMute: Boolean = true,

    /**
     * 是否允许视频播放中可以关闭视频，true允许，false不允许
     */
    @SerializedName(value = "allow_close_in_mid")
    val allowCloseInMid: Boolean = false,

    /**
     * 允许视频播放中可以关闭视频的时间，单位s
     */
    @SerializedName(value = "allow_close_seconds")
    val allowCloseSeconds: Int = 0,

    /**
     * 广告封面视频本地缓存有效的时间
     */
    @SerializedName(value = "ad_cache_valid_seconds")
    val expiredTime: Long = 0L
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Booleans are written as 1 or 0, and the reader maps any non-zero int back to true.
        dest.writeInt(if (isAutoJump) 1 else 0)
        dest.writeInt(if (isMute) 1 else 0)
        dest.writeInt(if (allowCloseInMid) 1 else 0)
        dest.writeInt(allowCloseSeconds)
        dest.writeLong(expiredTime)
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that the Android
     * Parcelable machinery looks up.
     */
    companion object CREATOR : Parcelable.Creator<AdRewardVideoConfig> {
        /**
         * Kotlin evaluates named arguments in the order they are written, so these reads follow
         * the write order above. Reordering either side shifts every later field.
         */
        override fun createFromParcel(source: Parcel): AdRewardVideoConfig =
            AdRewardVideoConfig(
                isAutoJump = source.readInt() != 0,
                isMute = source.readInt() != 0,
                allowCloseInMid = source.readInt() != 0,
                allowCloseSeconds = source.readInt(),
                expiredTime = source.readLong()
            )

        override fun newArray(size: Int): Array<AdRewardVideoConfig?> =
            arrayOfNulls(size)
    }
}
