/*
 * Bundles a start offset, an optional list of music paths and an audio query for passing through a
 * Parcel. The nested AudioQueryRequest is written inline rather than through writeParcelable, so
 * the read side calls its CREATOR directly at the same spot in the stream.
 */
package com.minotia.builder.music

import android.os.Parcel
import android.os.Parcelable

class RequestMusicParams(val offset: Long = 0, val musicPaths: ArrayList<String>? = null, val audioQueryRequest: AudioQueryRequest = AudioQueryRequest()) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(offset)
        dest.writeStringList(musicPaths)
        audioQueryRequest.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RequestMusicParams> = object : Parcelable.Creator<RequestMusicParams> {
            override fun createFromParcel(source: Parcel): RequestMusicParams? {
                // createStringArrayList returns null when a null list was written, which matches
                // the nullable musicPaths.
                return RequestMusicParams(source.readLong(), source.createStringArrayList(),
                        AudioQueryRequest.CREATOR.createFromParcel(source))
            }

            override fun newArray(size: Int): Array<RequestMusicParams?> {
                return arrayOfNulls(size)
            }
        }
    }
}
