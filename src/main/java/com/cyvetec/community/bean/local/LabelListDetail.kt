/*
 * Carries a label's list placement details (list type, rank, icon, type id and description),
 * filled from JSON and nested inside Label when it crosses Parcel boundaries. The Parcel
 * constructor and writeToParcel must keep the same five-field order.
 */
package com.cyvetec.community.bean.local

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

class LabelListDetail : BaseModel, Parcelable {

    @SerializedName("labelListType")
    var labelListType: Int = 0

    @SerializedName("labelListRank")
    var labelListRank: Int = 0

    @SerializedName("labelListIcon")
    var labelListIcon: String? = null

    @SerializedName("labelTypeId")
    var labelTypeId: Int = 0

    @SerializedName("labelListDesc")
    var labelListDesc: String? = null

    constructor()

    /**
     * Reads Int, Int, String, Int, String, which is the sequence writeToParcel writes.
     */
    constructor(`in`: Parcel) : this() {
        labelListType = `in`.readInt()
        labelListRank = `in`.readInt()
        labelListIcon = `in`.readString()
        labelTypeId = `in`.readInt()
        labelListDesc = `in`.readString()
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        // A null destination writes nothing and returns, so no values for this object reach the
        // parcel.
        if (dest == null) return
        dest.writeInt(labelListType)
        dest.writeInt(labelListRank)
        dest.writeString(labelListIcon)
        dest.writeInt(labelTypeId)
        dest.writeString(labelListDesc)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LabelListDetail> = object : Parcelable.Creator<LabelListDetail> {
            override fun createFromParcel(source: Parcel): LabelListDetail {
                return LabelListDetail(source)
            }

            override fun newArray(size: Int): Array<LabelListDetail?> {
                return arrayOfNulls(size)
            }
        }
    }
}
