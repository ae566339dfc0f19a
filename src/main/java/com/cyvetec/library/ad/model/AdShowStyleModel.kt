/*
 * Wraps one ad theme code read from the ad_theme key. Its parcel form is that single int, written
 * by writeToParcel and read back by CREATOR.
 */
package com.cyvetec.library.ad.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * <pre>
 *     描述 ：广告展示样式信息
 * </pre>
 */
data class AdShowStyleModel(
    /**
     * 广告主题
     */
    @SerializedName(value = "ad_theme")
    val adTheme: Int
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(adTheme)
    }

    companion object CREATOR : Parcelable.Creator<AdShowStyleModel> {
        override fun createFromParcel(source: Parcel): AdShowStyleModel =
            AdShowStyleModel(source.readInt())

        /**
         * Returns a fixed-size array of nulls for the framework to fill when it unmarshals an
         * array of these objects.
         */
        override fun newArray(size: Int): Array<AdShowStyleModel?> = arrayOfNulls(size)
    }
}
