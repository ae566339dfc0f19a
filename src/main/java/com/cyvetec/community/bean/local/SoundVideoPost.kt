/*
 * Extends Post with material info and a video proportion, and adds both to Post's parcel format.
 * The parcel constructor and writeToParcel must keep the same order: Post's fields first through
 * super, then materialInfo, then proportion.
 */
package com.cyvetec.community.bean.local

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.proguard.IKeepWholeClass

/**
 * 声音视频帖子
 */
class SoundVideoPost : Post, IKeepWholeClass {
    @SerializedName("materialInfo")
    var materialInfo: MaterialInfo? = null

    /**
     * 视频比例
     */
    @SerializedName("proportion")
    var proportion: Float = 0f

    constructor(parcel: Parcel) : super(parcel) {
        materialInfo = parcel.readParcelable(MaterialInfo::class.java.classLoader)
        proportion = parcel.readFloat()
    }

    constructor() : super()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The parent's fields are written first because the parcel constructor calls super(parcel)
        // before it reads this class's own fields.
        super.writeToParcel(parcel, flags)
        parcel.writeParcelable(materialInfo, flags)
        parcel.writeFloat(proportion)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SoundVideoPost> {
        override fun createFromParcel(parcel: Parcel): SoundVideoPost {
            return SoundVideoPost(parcel)
        }

        override fun newArray(size: Int): Array<SoundVideoPost?> {
            return arrayOfNulls(size)
        }
    }

}
