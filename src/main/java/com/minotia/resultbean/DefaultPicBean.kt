/*
 * Carries one picture's id, path, size and name as a Parcelable and Serializable value; only
 * picPath can be read from outside, and only the constructor or a Parcel can set the fields.
 */
package com.minotia.resultbean

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class DefaultPicBean(
    picId: Int = 0,
    picPath: String? = null,
    picWidth: Int = 0,
    picHeight: Int = 0,
    picName: String? = null
) : Parcelable, Serializable {

    private var picId: Int = picId
    var picPath: String? = picPath
        private set
    private var picWidth: Int = picWidth
    private var picHeight: Int = picHeight
    private var picName: String? = picName

    /**
     * Reads in the order writeToParcel writes: id, path, width, height, name. That is also the
     * primary constructor's parameter order, so the values pass straight through.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(picId)
        dest.writeString(picPath)
        dest.writeInt(picWidth)
        dest.writeInt(picHeight)
        dest.writeString(picName)
    }

    companion object CREATOR : Parcelable.Creator<DefaultPicBean> {
        override fun createFromParcel(parcel: Parcel): DefaultPicBean {
            return DefaultPicBean(parcel)
        }

        override fun newArray(size: Int): Array<DefaultPicBean?> {
            return arrayOfNulls(size)
        }

    }
}
