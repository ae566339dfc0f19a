/*
 * A group of push-receive options with its own id and description, parsed from JSON and passed as
 * a Parcelable. The nested ReceivePushConfig entries are written inline after a count, so both
 * sides must agree on the layout.
 */
package com.cyvetec.comic.lib.message.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class UserConfigMsg(
    @SerializedName(value = "id") var id: String = "0",
    @SerializedName(value = "desc") var desc: String = "",
    @SerializedName(value = "configs") var configs: MutableList<ReceivePushConfig> = mutableListOf(),
) : BaseModel(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Layout is id, desc, entry count, then each entry's own fields with no class name. For
     * example, two configs write two strings, the int 2, then two runs of two strings and two
     * ints.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(desc)
        out.writeInt(configs.size)
        configs.forEach { it.writeToParcel(out, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserConfigMsg> = object : Parcelable.Creator<UserConfigMsg> {
            // Reads the count first, then calls ReceivePushConfig.CREATOR that many times. A count
            // of 0 gives an empty list.
            override fun createFromParcel(parcel: Parcel): UserConfigMsg {
                val id = parcel.readString()!!
                val desc = parcel.readString()!!
                val size = parcel.readInt()
                val configs = ArrayList<ReceivePushConfig>(size)
                for (i in 0 until size) {
                    configs.add(ReceivePushConfig.CREATOR.createFromParcel(parcel))
                }
                return UserConfigMsg(id, desc, configs)
            }

            override fun newArray(size: Int): Array<UserConfigMsg?> {
                return arrayOfNulls(size)
            }
        }
    }
}
