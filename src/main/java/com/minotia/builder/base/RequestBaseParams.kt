/*
 * Holds a library index and an optional library type and passes them through a Parcel. It writes
 * the index, then a 0/1 flag for whether a type is present, then the type's enum name only when
 * the flag is 1.
 */
package com.minotia.builder.base

import android.os.Parcel
import android.os.Parcelable

import com.minotia.MediaLibType

class RequestBaseParams(var libIndex: Int = 0, var libType: MediaLibType? = null) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(libIndex)
        if (libType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(libType!!.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RequestBaseParams> = object : Parcelable.Creator<RequestBaseParams> {
            override fun createFromParcel(source: Parcel): RequestBaseParams {
                // The flag must be read before readString; with flag 0 no string was written, so
                // reading one would shift every later value.
                return RequestBaseParams(source.readInt(), if (source.readInt() == 0) null else MediaLibType.valueOf(source.readString()))
            }

            override fun newArray(size: Int): Array<RequestBaseParams?> {
                return arrayOfNulls(size)
            }
        }
    }
}
