/*
 * Gson-parsed reply holding content item lists keyed by post id; it is also Parcelable, but a
 * parcel carries only a marker int and never contentMap.
 */
package com.cyvetec.video.player.antichain.net.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel
import com.cyvetec.video.player.antichain.data.PostContentItem

class ReloadResponse: BaseModel(), Parcelable {

    /**
     * PostId 对应的内容列表
     */
    @SerializedName("contentMap")
     var contentMap: HashMap<Long, MutableList<PostContentItem>>? = null

    override fun describeContents(): Int {
        return  0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    class Creator : Parcelable.Creator<ReloadResponse> {
        override fun createFromParcel(source: Parcel): ReloadResponse? {
            // 0 gives null; any other int, like the 1 that writeToParcel writes, gives a new
            // instance whose contentMap is null.
            return if(source.readInt() == 0) null else ReloadResponse()
        }

        override fun newArray(size: Int): Array<ReloadResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ReloadResponse> = Creator()
    }
}
