/*
 * Stores four integer coordinates and a float rotation and passes them through a Parcel in the
 * fixed order x1, y1, x2, y2, rotation.
 */
package com.minotia.resultbean

import android.os.Parcel
import android.os.Parcelable

class MediaVerticesBean() : Parcelable {

    /**
     * The property initializers below run inside this(), before this body, so the parcel values
     * overwrite their zeros.
     */
    constructor(parcel: Parcel) : this() {
        x1 = parcel.readInt()
        y1 = parcel.readInt()
        x2 = parcel.readInt()
        y2 = parcel.readInt()
        rotation = parcel.readFloat()
    }

    var x1: Int = 0
    var y1: Int = 0
    var x2: Int = 0
    var y2: Int = 0
    private var rotation: Float = 0f

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(x1)
        dest.writeInt(y1)
        dest.writeInt(x2)
        dest.writeInt(y2)
        dest.writeFloat(rotation)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MediaVerticesBean> {
        override fun createFromParcel(parcel: Parcel): MediaVerticesBean {
            return MediaVerticesBean(parcel)
        }

        override fun newArray(size: Int): Array<MediaVerticesBean?> {
            return arrayOfNulls(size)
        }

    }

}
