/*
 * Holds an image's width, key, height and optional sensitive-area list, exposed read-only through
 * IDanmuImage and passed between Android components as a Parcelable. The fields are written and
 * read in the same order: width, key, height, then the area list.
 */
package com.cyvetec.danmu.model

import android.os.Parcel
import android.os.Parcelable
import com.cyvetec.library.base.proguard.IKeepClass

/**
 * 图片宽高Id敏感信息
 */
class DanmuImageInfo() : IDanmuImage, IKeepClass, Parcelable {

    override var width = 0
        private set

    override var key = ""
        private set

    override var height = 0
        private set

    override var sensitiveAreas: List<DanmuSensitiveArea>? = null
        private set

    constructor(parcel: Parcel) : this() {
        width = parcel.readInt()
        // A null string read from the parcel becomes "", so key is never null.
        key = parcel.readString() ?: ""
        height = parcel.readInt()
        sensitiveAreas = parcel.createTypedArrayList(DanmuSensitiveArea)
    }

     /**
      * This constructor leaves sensitiveAreas null.
      */
     constructor(width: Int, key: String?, height: Int) : this() {
        this.width = width
        this.key = key ?: ""
        this.height = height
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(width)
        parcel.writeString(key)
        parcel.writeInt(height)
        // writeTypedList writes a -1 length for a null list, and createTypedArrayList turns that
        // back into null in the Parcel constructor.
        parcel.writeTypedList(sensitiveAreas)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DanmuImageInfo> {
        override fun createFromParcel(parcel: Parcel): DanmuImageInfo {
            return DanmuImageInfo(parcel)
        }

        override fun newArray(size: Int): Array<DanmuImageInfo?> {
            return arrayOfNulls(size)
        }
    }
}
