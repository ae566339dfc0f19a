/*
 * Holds one collected comic-video album, mapped from JSON keys through Gson annotations, and
 * passes it between Android components as a Parcelable. writeToParcel writes the fields in
 * constructor order. Creator.createFromParcel reads them back in that same order, so the two must
 * be changed together. Each nullable Int and nested object is written after a 1/0 presence flag,
 * and that flag decides whether the reader reads a value.
 */
package com.cyvetec.community.bean.local.comicvideo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.community.bean.local.ComicVideoContinuePlay
import com.cyvetec.community.bean.local.ComicVideoTopic
import com.cyvetec.library.base.proguard.IKeepWholeClass

data class CollectionComicVideoAlbum(
        @SerializedName("topic") var topic: ComicVideoTopic?,
        @SerializedName("updateDate") var updateDate: String?,
        @SerializedName("continuePlay") var continuePlay: ComicVideoContinuePlay?,
        @SerializedName("vipFirst") var vipFirst: Boolean = true,
        @SerializedName("playCount") var playCount: Int = 0,
        @SerializedName("playCountStr") var playCountStr: String? = "",
        @SerializedName("description") var description: String? = "",
        @SerializedName("moduleDescription") var moduleDescription: String? = "",
        @SerializedName("albumSign") var albumSign: String? = "",
        @SerializedName("recommendDesc") var recommendDesc: String? = "",
        @SerializedName("status") var status: Int?,
        @SerializedName("upcoming") var upcoming: Boolean = false,
        @SerializedName("updateSinceLastWatch") var updateSinceLastWatch: Int?,
        @SerializedName("latestView") var latestView: Int?,
        @SerializedName("comicVideoRelationImage") var comicVideoRelationImage: ComicVideoRelationImage? = null
) : Parcelable, IKeepWholeClass {
    /**
     * This is declared outside the primary constructor, so it is not written to the Parcel, not
     * rebuilt by the Creator, and not part of the generated equals, hashCode, copy or toString. It
     * is null after unparcelling.
     */
    var compilationTitle: String? = null

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CollectionComicVideoAlbum> = Creator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag written here tells the Creator whether ComicVideoTopic.CREATOR should read the
        // bytes that follow. topic is a mutable property, so the safe call is needed even inside
        // the null check.
        if (topic != null) {
            parcel.writeInt(1)
            topic?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(updateDate)
        // writeParcelable also records the class name, so the Creator has to read this back with
        // readParcelable and a class loader rather than with a CREATOR call.
        parcel.writeParcelable(continuePlay, flags)
        parcel.writeInt(if (vipFirst) 1 else 0)
        parcel.writeInt(playCount)
        parcel.writeString(playCountStr)
        parcel.writeString(description)
        parcel.writeString(moduleDescription)
        parcel.writeString(albumSign)
        parcel.writeString(recommendDesc)
        // For example, status 3 writes 1 and then 3. A null status writes only 0, and the reader
        // then skips the second readInt and passes null.
        status?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeInt(if (upcoming) 1 else 0)
        updateSinceLastWatch?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        latestView?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        comicVideoRelationImage?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CollectionComicVideoAlbum> {
        override fun createFromParcel(parcel: Parcel): CollectionComicVideoAlbum {
            return CollectionComicVideoAlbum(
                    if (parcel.readInt() != 0) ComicVideoTopic.CREATOR.createFromParcel(parcel) else null,
                    parcel.readString(),
                    parcel.readParcelable(CollectionComicVideoAlbum::class.java.classLoader),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readInt() != 0,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) ComicVideoRelationImage.CREATOR.createFromParcel(parcel) else null
            )
        }

        /**
         * Returns an array of nulls, which Parcel fills when it reads typed arrays of this class.
         */
        override fun newArray(size: Int): Array<CollectionComicVideoAlbum?> {
            return arrayOfNulls(size)
        }
    }

}
