/*
 * Holds the paths for one media item (plain, cropped, compressed, sandbox and original) plus a
 * Uri, and carries them through a Parcel. The media beans in MediaResultBean reference it through
 * their pathBean field.
 */
package com.minotia.resultbean

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class MediaResultPathBean() : Parcelable {

    var path: String? = null
    private var uri: Uri? = null
    var cropPath: String? = null
    var compressPath: String? = null
    var sandboxPath: String? = null
        private set
    private var originalPath: String? = null

    /**
     * Fields are read in the order writeToParcel writes them. The Uri travels through
     * writeParcelable, so a null Uri comes back as null.
     */
    constructor(parcel: Parcel) : this() {
        path = parcel.readString()
        uri = parcel.readParcelable(Uri::class.java.classLoader)
        cropPath = parcel.readString()
        compressPath = parcel.readString()
        sandboxPath = parcel.readString()
        originalPath = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(path)
        dest.writeParcelable(uri, flags)
        dest.writeString(cropPath)
        dest.writeString(compressPath)
        dest.writeString(sandboxPath)
        dest.writeString(originalPath)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MediaResultPathBean> {
        override fun createFromParcel(parcel: Parcel): MediaResultPathBean {
            return MediaResultPathBean(parcel)
        }

        override fun newArray(size: Int): Array<MediaResultPathBean?> {
            return arrayOfNulls(size)
        }

    }
}
