/*
 * Source info for a post (type, text, icon), filled by Gson and passed between components as a
 * Parcelable; type defaults to -1. writeToParcel writes type, then text, then icon, and Creator
 * reads them back in that same order.
 */
package com.cyvetec.community.bean.local

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.proguard.IKeepWholeClass

/**
 *
 * 帖子来源信息
 */

data class SourceInfo(
         @SerializedName("type")
         var type: Int = -1,
         @SerializedName("text")
         var text: String?=null,
         @SerializedName("icon")
         var icon: String?=null
) : Parcelable, IKeepWholeClass {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(type)
            writeString(text)
            writeString(icon)
        }
    }

     class Creator : Parcelable.Creator<SourceInfo> {
         override fun createFromParcel(parcel: Parcel): SourceInfo {
             return SourceInfo(parcel.readInt(), parcel.readString(), parcel.readString())
         }
         override fun newArray(size: Int): Array<SourceInfo?> {
             return arrayOfNulls(size)
         }
     }

    companion object {
        @JvmField val CREATOR = Creator()
    }
}
