package com.cyvetec.community.bean.remote

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.community.bean.local.MoreContent

/**
 * 神回复推荐model
 */
data class RecommendLabelModel(@SerializedName("recommend") var recommend: RecommendModel?,
                               @SerializedName("relation") var relation: RecommendRelationModel?,
                               @SerializedName("moreContent") var moreContent: MoreContent?) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel wrote them; each int flag says whether the
     * nested model follows.
     */
    constructor(source: Parcel) : this(
        (if (source.readInt() != 0) RecommendModel.CREATOR.createFromParcel(source) else null),
        (if (source.readInt() != 0) RecommendRelationModel.CREATOR.createFromParcel(source) else null),
        source.readParcelable<MoreContent>(RecommendLabelModel::class.java.classLoader)
    )

    override fun describeContents() = 0

    /**
     * Nullable nested models get a 1/0 presence flag before their body, because their
     * writeToParcel cannot encode null itself.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            if (recommend != null) {
                writeInt(1)
                recommend!!.writeToParcel(dest, 0)
            } else {
                writeInt(0)
            }
            if (relation != null) {
                writeInt(1)
                relation!!.writeToParcel(dest, 0)
            } else {
                writeInt(0)
            }
            // moreContent goes last through writeParcelable, which handles null on its own, so it
            // needs no flag.
            writeParcelable(moreContent, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecommendLabelModel> = object : Parcelable.Creator<RecommendLabelModel> {
            override fun createFromParcel(source: Parcel): RecommendLabelModel = RecommendLabelModel(source)
            override fun newArray(size: Int): Array<RecommendLabelModel?> = arrayOfNulls(size)
        }
    }
}
