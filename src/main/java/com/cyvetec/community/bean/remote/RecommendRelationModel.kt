package com.cyvetec.community.bean.remote

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

/**
 * 关联topic
 */
data class RecommendRelationModel(@SerializedName("icon") var iconUrl: String?,
                                  @SerializedName("text") var content: String?,
                                  @SerializedName("type") var type: Int?,
                                  @SerializedName("action") var actionModel: ParcelableNavActionModel?) : Parcelable {
    /**
     * Order is icon, text, type flag plus optional type, then action; it must match writeToParcel.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        (if (source.readInt() != 0) source.readInt() else null),
        source.readParcelable<ParcelableNavActionModel>(RecommendRelationModel::class.java.classLoader)
    )

    override fun describeContents() = 0

    /**
     * type is a nullable Int, so a 1/0 flag precedes it; a null type writes only the flag. For
     * example, type 3 writes 1 then 3.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(iconUrl)
            writeString(content)
            if (type != null) {
                writeInt(1)
                writeInt(type!!)
            } else {
                writeInt(0)
            }
            writeParcelable(actionModel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecommendRelationModel> = object : Parcelable.Creator<RecommendRelationModel> {
            override fun createFromParcel(source: Parcel): RecommendRelationModel = RecommendRelationModel(source)
            override fun newArray(size: Int): Array<RecommendRelationModel?> = arrayOfNulls(size)
        }
    }
}
