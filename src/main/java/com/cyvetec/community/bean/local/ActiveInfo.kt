/*
 * Carries an optional active flag and a description, read from JSON by Gson and passed between
 * components as a Parcelable.
 */
package com.cyvetec.community.bean.local

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ActiveInfo(
    @SerializedName("active")
    var active: Boolean? = null,//是否激活
    @SerializedName("desc")
    val desc: String? = null//说明
) :
    Parcelable {


    /**
     * Must read in the same order writeToParcel writes: a presence int, then the flag only if
     * present, then the description.
     */
    companion object CREATOR : Parcelable.Creator<ActiveInfo> {
        override fun createFromParcel(parcel: Parcel): ActiveInfo {
            return ActiveInfo(
                active = if (parcel.readInt() != 0) {
                    parcel.readInt() != 0
                } else {
                    null
                },
                desc = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ActiveInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val active = this.active
        // Three states need two ints: null writes 0, false writes 1 then 0, true writes 1 then 1.
        if (active != null) {
            dest.writeInt(1)
            dest.writeInt(if (active) 1 else 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(desc)
    }
}
