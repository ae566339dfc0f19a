/*
 * Open Parcelable model for a "more" entry with a type code, content, action parameters and a
 * navigation action. Gson fills all four fields, but only type and actionModel are written to and
 * read from a Parcel. After a round trip through a Parcel, content and actionParam are therefore
 * null. Subclasses inherit this partial parceling unless they override it.
 */
package com.cyvetec.community.bean.local

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.community.consume.feed.model.KUniversalActionParam
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.net.model.BaseModel

open class MoreContent() : BaseModel(), Parcelable {
    @SerializedName("type")
    var type = 0
    @SerializedName("content")
    var content: Content? = null
    @SerializedName("actionParams")
    var actionParam: KUniversalActionParam? = null
    @SerializedName("action")
    var actionModel: ParcelableNavActionModel? = null

    constructor(parcel: Parcel) : this() {
        type = parcel.readInt()
        // Reads with ParcelableNavActionModel's class loader so the nested Parcelable can be
        // resolved; the read order must match writeToParcel, int first and then the parcelable.
        actionModel = parcel.readParcelable<ParcelableNavActionModel>(ParcelableNavActionModel::class.java.classLoader)
    }

    /**
     * Prints all four fields, including the two that parceling drops.
     */
    override fun toString(): String {
        return "MoreContent(type=$type, actionModel=$actionModel, actionParam=$actionParam, content=$content)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeParcelable(actionModel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MoreContent> {
        override fun createFromParcel(parcel: Parcel): MoreContent {
            return MoreContent(parcel)
        }

        override fun newArray(size: Int): Array<MoreContent?> {
            return arrayOfNulls(size)
        }
    }
}
