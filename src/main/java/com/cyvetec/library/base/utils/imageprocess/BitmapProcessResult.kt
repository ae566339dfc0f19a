/*
 * Carries the outcome of a bitmap job: dimensions, sampleSize, a success flag, and the output as a
 * Bitmap, byte array, file path or file descriptor. Across a Parcel only the size fields, path,
 * config name and descriptor travel, and the descriptor is preceded by a 0/1 flag.
 */
package com.cyvetec.library.base.utils.imageprocess

import android.graphics.Bitmap
import android.os.Parcel
import android.os.ParcelFileDescriptor
import android.os.Parcelable
import java.io.FileDescriptor

/**
 * Title: BitmapProcessResult
 * <p/>
 * @see [IProcessor]
 */
class BitmapProcessResult : Parcelable {
    var width = -1
    var height = -1
    var sampleSize = 1

    var isSuccess: Boolean = false

    var bitmap: Bitmap? = null

    var data: ByteArray? = null

    var path: String? = null

    var config: Bitmap.Config? = null

    var fileDescriptor: FileDescriptor? = null

    // Holds the received descriptor so that it stays open while fileDescriptor is in use.
    private var parcelFileDescriptor: ParcelFileDescriptor? = null

    constructor()

    constructor(parcel: Parcel) {
        width = parcel.readInt()
        height = parcel.readInt()
        sampleSize = parcel.readInt()
        path = parcel.readString()
        val cfg = parcel.readString()
        // A null name means the sender had no config, so config stays null.
        if (cfg != null) {
            config = Bitmap.Config.valueOf(cfg)
        }
        // The descriptor is written only when non-null, so a preceding flag tells whether the
        // sender set one.
        var fd: ParcelFileDescriptor? = if (parcel.readInt() != 0) parcel.readFileDescriptor() else null
        parcelFileDescriptor = fd
        fileDescriptor = fd?.fileDescriptor
    }

    /**
     * Writes fields in the order the Parcel constructor reads them: three ints, path, config name,
     * then the descriptor flag and the descriptor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeInt(sampleSize)
        dest.writeString(path)
        dest.writeString(config?.name)
        dest.writeInt(if (fileDescriptor != null) 1 else 0)
        fileDescriptor?.let {
            dest.writeFileDescriptor(it)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BitmapProcessResult> {
        override fun createFromParcel(parcel: Parcel): BitmapProcessResult {
            return BitmapProcessResult(parcel)
        }

        override fun newArray(size: Int): Array<BitmapProcessResult?> {
            return arrayOfNulls(size)
        }
    }
}
