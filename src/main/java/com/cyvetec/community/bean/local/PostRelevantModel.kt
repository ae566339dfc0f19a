/*
 * Carries a post's rich-link list across Android parcels. writeToParcel writes a presence flag,
 * then the count, then each link. Creator.createFromParcel reads the same values back in that
 * order, so any change to one side must be made to the other.
 */
package com.cyvetec.community.bean.local

import android.os.Parcel
import android.os.Parcelable
import com.cyvetec.community.ugc.base.bean.RichLinkModel

/**
 * 帖子的关联信息
 */
class PostRelevantModel(var richLinkList: ArrayList<RichLinkModel>? = null) : Parcelable {

    class Creator : Parcelable.Creator<PostRelevantModel> {
        override fun createFromParcel(parcel: Parcel) = PostRelevantModel(
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<RichLinkModel>(size).apply {
                    var convert = size
                    // Counts down from size so exactly as many links are read as were written; for
                    // example, size 3 reads three parcelables.
                    while (convert != 0) {
                        add(parcel.readParcelable(PostRelevantModel::class.java.classLoader))
                        convert--
                    }
                }
            } else null)

        override fun newArray(size: Int) = arrayOfNulls<PostRelevantModel>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostRelevantModel> = Creator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (richLinkList != null) {
            parcel.writeInt(1)
            parcel.writeInt(richLinkList!!.size)
            richLinkList!!.forEach { link ->
                parcel.writeParcelable(link, flags)
            }
        } else {
            parcel.writeInt(0)
        }
    }
}
