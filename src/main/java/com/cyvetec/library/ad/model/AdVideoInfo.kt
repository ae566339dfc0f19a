/*
 * Carries an ad video's duration, width and height from JSON into a Parcel as three ints in that
 * fixed order.
 */
package com.cyvetec.library.ad.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * <pre>
 *     描述 ：广告视频信息
 * </pre>
 */
data class AdVideoInfo(
    /**
     * 广告视频时长
     */
    @SerializedName(value = "duration")
    val duration: Int,

    /**
     * 广告视频宽度
     */
    @SerializedName(value = "width")
    val width: Int,

    /**
     * 广告视频高度
     */
    @SerializedName(value = "height")
    val height: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(duration)
        dest.writeInt(width)
        dest.writeInt(height)
    }

    companion object CREATOR : Parcelable.Creator<AdVideoInfo> {
        /**
         * Positional arguments are evaluated left to right, so the three reads map to duration,
         * width and height exactly as written. Swapping the writes on one side swaps the values on
         * the other.
         */
        override fun createFromParcel(source: Parcel): AdVideoInfo =
            AdVideoInfo(source.readInt(), source.readInt(), source.readInt())

        override fun newArray(size: Int): Array<AdVideoInfo?> = arrayOfNulls(size)
    }
}
