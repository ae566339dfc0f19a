/*
 * Base Parcelable for selectable local media items, holding the id, name, modification date, size,
 * MIME type and path that the image, audio and video models read when building result beans. When
 * no path is given, the default is an MD5 string of the current time and a random long, giving a
 * freshly generated value. Its creator rebuilds a plain base model from the seven values
 * writeToParcel emits.
 */
package com.minotia.model

import android.os.Parcel
import android.os.Parcelable
import com.cyvetec.library.base.utils.EncryptUtils
import java.util.Random

/**
 * This class represents any media items that can be selected
 */
open class LocalMediaModel(var id: Long = 0, var name: String? = null, var dateModified: Long = 0, var width: Int = 0, var height: Int = 0, var mimeType: String = "", var path: String? = EncryptUtils.md5String("" + System.currentTimeMillis() + Random().nextLong())) : Parcelable {

    companion object CREATOR : Parcelable.Creator<LocalMediaModel> {
        override fun createFromParcel(parcel: Parcel): LocalMediaModel {
            // The !! on mimeType holds because writeToParcel writes the non-null mimeType
            // property.
            return LocalMediaModel(parcel.readLong(), parcel.readString(), parcel.readLong(), parcel.readInt(), parcel.readInt(), parcel.readString()!!, parcel.readString())
        }

        override fun newArray(size: Int): Array<LocalMediaModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeLong(dateModified)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeString(mimeType)
        parcel.writeString(path)
    }


}
