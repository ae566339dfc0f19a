/*
 * Holds share settings read from JSON by Gson and passed between Android components as a
 * Parcelable. writeToParcel and CREATOR must handle the fields in the same order, with needShare
 * carried as the int 1 or 0.
 */
package com.cyvetec.library.webview.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class HybridShareInfo(
    @SerializedName("needShare") var needShare: Boolean = false,
    @SerializedName("title") var title: String? = "",
    @SerializedName("desc") var desc: String? = "",
    @SerializedName("imgUrl") var imgUrl: String? = "",
    @SerializedName("link") var link: String? = "",
    @SerializedName("source") var source: Int = -1,
    @SerializedName("type") var type: Int = -1
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HybridShareInfo> = object : Parcelable.Creator<HybridShareInfo> {
            override fun createFromParcel(parcel: Parcel): HybridShareInfo {
                // Reads in exactly the order writeToParcel writes, so reordering either side
                // shifts every later field. A null string written by writeToParcel reads back as
                // null, which is why the text fields are nullable.
                return HybridShareInfo(
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            // Supplies an array of nulls of the requested size for the Parcelable framework.
            override fun newArray(size: Int): Array<HybridShareInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (needShare) 1 else 0)
        parcel.writeString(title)
        parcel.writeString(desc)
        parcel.writeString(imgUrl)
        parcel.writeString(link)
        parcel.writeInt(source)
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }
}
