/*
 * Navigation action model with no fields of its own to parcel. writeToParcel writes nothing and
 * the parcel constructor reads nothing, so CREATOR hands back a freshly constructed instance.
 */
package com.cyvetec.community.ugc.grouppost.feed

import android.os.Parcel
import android.os.Parcelable
import com.cyvetec.library.base.proguard.IKeepWholeClass
import com.cyvetec.navigation.model.AbstractNavActionModel

class FeedComicActionModel() : AbstractNavActionModel(), Parcelable, IKeepWholeClass {

    /**
     * Ignores the parcel because writeToParcel put nothing into it.
     */
    constructor(parcel: Parcel) : this()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // 没有需要写入的字段
    }

    companion object CREATOR : Parcelable.Creator<FeedComicActionModel> {
        override fun createFromParcel(parcel: Parcel): FeedComicActionModel {
            return FeedComicActionModel(parcel)
        }

        override fun newArray(size: Int): Array<FeedComicActionModel?> {
            return arrayOfNulls(size)
        }
    }
}
