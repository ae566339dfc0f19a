/*
 * Holds the display options for a grid post card and carries them through a Parcel. writeToParcel
 * stores the fields in a fixed order and createFromParcel reads them back in that same order, with
 * each boolean stored as an int 1 or 0. A new field must go into both methods at the same
 * position.
 */
package com.cyvetec.community.feed.uilist.param

import android.os.Parcel
import android.os.Parcelable
import com.cyvetec.community.track.TrackerParam

/**
* 平铺图文卡片参数
*/
data class GridPostCardParam(val trackerParam: TrackerParam,
                             val enableShowEditorTitle: Boolean,
                             val enableDynamicCoverPlay: Boolean,
                             val enableShowRecommendReason: Boolean,
                             val compilationSort: Int) : Parcelable {
    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<GridPostCardParam> {
        override fun createFromParcel(parcel: Parcel): GridPostCardParam {
            // Reads must follow the write order: tracker, the three flags, then the sort. Any
            // nonzero int reads as true, and the class loader lets the nested Parcelable be
            // resolved.
            return GridPostCardParam(parcel.readParcelable(GridPostCardParam::class.java.classLoader),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt())
        }

        override fun newArray(size: Int): Array<GridPostCardParam?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(trackerParam, flags)
        parcel.writeInt(if (enableShowEditorTitle) 1 else 0)
        parcel.writeInt(if (enableDynamicCoverPlay) 1 else 0)
        parcel.writeInt(if (enableShowRecommendReason) 1 else 0)
        parcel.writeInt(compilationSort)
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
