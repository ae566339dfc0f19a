/*
 * Small material reference holding an id and a cover URL, filled by Gson and passable through a
 * Parcel. The Parcel constructor reads the long and then the string, in the same order
 * writeToParcel writes them. CREATOR rebuilds instances through that constructor, so all three
 * must change together when a field is added.
 */
package com.cyvetec.community.bean.local

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

class MaterialInfo() : BaseModel(), Parcelable {

    @SerializedName("materialId")
    var materialId: Long = 0

    @SerializedName("frontCoverUrl")
    var frontCoverUrl: String? = null

    constructor(parcel: Parcel) : this() {
        materialId = parcel.readLong()
        frontCoverUrl = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(materialId)
        parcel.writeString(frontCoverUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MaterialInfo> {
        override fun createFromParcel(parcel: Parcel): MaterialInfo {
            return MaterialInfo(parcel)
        }

        override fun newArray(size: Int): Array<MaterialInfo?> {
            return arrayOfNulls(size)
        }
    }
}
