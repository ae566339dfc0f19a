/*
 * Describes one ad creative as parsed by Gson and passed through a Parcel: image URL and size,
 * video URL, a material flag, title and description. The strings are nullable and written with
 * writeString, which keeps null as null. Built in code without arguments, the ints default to 0
 * and the flag to true.
 */
package com.cyvetec.library.ad.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * <pre>
 *     描述 ：广告图片或视频资源数据
 * </pre>
 */
data class AdViewResData(
    /**
     * 广告图片的地址
     */
    @SerializedName(value = "imageUrl")
    val imageUrl: String? = null,

    /**
     * 广告图片的宽度
     */
    @SerializedName(value = "width")
    val width: Int = 0,

    /**
     * 广告图片的高度
     */
    @SerializedName(value = "height")
    val height: Int = 0,

    /**
     * 播放视频地址
     */
    @SerializedName(value = "videoUrl")
    val videoUrl: String? = null,

    /**
     * 是否是视频类型的广告
     */
    @SerializedName(value = "isVideo")
    val isImageMaterial: Boolean = true,

    /**
     * 广告标题
     */
    @SerializedName(value = "displayTitle")
    val displayTitle: String? = null,

    /**
     * 广告描述
     */
    @SerializedName(value = "description")
    val description: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(imageUrl)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeString(videoUrl)
        // isImageMaterial is bound to the JSON key "isVideo". In the parcel it is one int, 1 for
        // true and 0 for false, and any non-zero value reads back as true.
        dest.writeInt(if (isImageMaterial) 1 else 0)
        dest.writeString(displayTitle)
        dest.writeString(description)
    }

    companion object CREATOR : Parcelable.Creator<AdViewResData> {
        /**
         * The reads run in the same order as the writes: string, int, int, string, int, string,
         * string.
         */
        override fun createFromParcel(source: Parcel): AdViewResData =
            AdViewResData(
                imageUrl = source.readString(),
                width = source.readInt(),
                height = source.readInt(),
                videoUrl = source.readString(),
                isImageMaterial = source.readInt() != 0,
                displayTitle = source.readString(),
                description = source.readString()
            )

        override fun newArray(size: Int): Array<AdViewResData?> = arrayOfNulls(size)
    }
}
