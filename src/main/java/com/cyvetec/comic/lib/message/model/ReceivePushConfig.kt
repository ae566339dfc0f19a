/*
 * One push-receive option with an id, a description and an integer switch, read from JSON and
 * passed between Android components as a Parcelable. dataSource is annotated with @Expose with
 * both directions off, which affects only Gson instances set to honour @Expose.
 */
package com.cyvetec.comic.lib.message.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class ReceivePushConfig(
    @SerializedName(value = "id") var id: String = "0",
    @SerializedName(value = "desc") var desc: String = "",
    @SerializedName(value = "switch") var switch: Int = 0,
    @Expose(deserialize = false, serialize = false) var dataSource: Int = 0
) : BaseModel(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes id, desc, switch, dataSource in this order. createFromParcel must read the same
     * order, and UserConfigMsg relies on exactly these four values per entry.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(desc)
        out.writeInt(switch)
        out.writeInt(dataSource)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReceivePushConfig> =
            object : Parcelable.Creator<ReceivePushConfig> {
                // Reads the four values back in write order. UserConfigMsg calls this directly for
                // each nested entry, so it must consume exactly what writeToParcel wrote.
                override fun createFromParcel(parcel: Parcel): ReceivePushConfig {
                    return ReceivePushConfig(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<ReceivePushConfig?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
