/*
 * Groups images or videos under a folder name with a cover path, an item count and a selection
 * flag. createImageFolder and createVideoFolder build a new folder from a list without touching
 * the instance they are called on, and the image variant also sets each image's visibility through
 * passesFilter. Only the scalar fields travel through a Parcel, in the order the parcel
 * constructor reads them, so a restored folder has empty images, videos and mediaItems lists.
 */
package com.minotia.model

import android.os.Parcel
import android.os.Parcelable
import com.cyvetec.library.base.utils.CollectionUtils
import com.minotia.builder.pic.RequestPicParams

/**
 * A media folder holding its images or videos, its cover path, item count and selection state
 */
class LocalMediaModelFolder : Parcelable {

    var name: String? = null
        private set


    private var path: String? = null


    var coverPath: String? = null
        private set


    var count: Int = 0
        private set

    var isSelected: Boolean = false

    private val mediaItems = ArrayList<LocalMediaModel>()

    var images = ArrayList<LocalImageModel>()

    var videos = ArrayList<LocalVideoModel>()
        private set

    constructor()

    /**
     * Reads the five values in the same order writeToParcel writes them, with isSelected stored as
     * a single byte.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        path = parcel.readString()
        coverPath = parcel.readString()
        count = parcel.readInt()
        isSelected = parcel.readByte() != 0.toByte()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(path)
        dest.writeString(coverPath)
        dest.writeInt(count)
        dest.writeByte(if (isSelected) 1.toByte() else 0.toByte())
    }

    companion object CREATOR : Parcelable.Creator<LocalMediaModelFolder> {
        override fun createFromParcel(parcel: Parcel): LocalMediaModelFolder {
            return LocalMediaModelFolder(parcel)
        }

        override fun newArray(size: Int): Array<LocalMediaModelFolder?> {
            return arrayOfNulls(size)
        }
    }

    fun createImageFolder(name: String, localImages: List<LocalImageModel>?, params: RequestPicParams?): LocalMediaModelFolder {
        val folder = LocalMediaModelFolder()
        val folderName = name
        folder.name = folderName

        // The cover is the first item's name; the empty check and the null-safe fallback give ""
        // when there is no list or no first name.
        folder.coverPath = if (CollectionUtils.isEmpty(localImages)) "" else localImages?.get(0)?.name ?: ""
        // count is the full list size, so images hidden by the filter below are counted too.
        folder.count = localImages?.size ?: 0
        // This changes the caller's image objects, and the copied list holds those same objects,
        // so the new visibility shows in both lists. A null params makes every image visible.
        localImages?.forEach { it.isVisible = it.passesFilter(params) }
        // A null list leaves the folder's default empty images list in place.
        localImages?.let { folder.images = ArrayList<LocalImageModel>(localImages) }
        return folder
    }

    fun createVideoFolder(name: String, localVideos: List<LocalVideoModel>?): LocalMediaModelFolder {
        val folder = LocalMediaModelFolder()
        val folderName = name
        folder.name = folderName

        // Uses the same cover and count rules as createImageFolder, without any filtering.
        folder.coverPath = if (CollectionUtils.isEmpty(localVideos)) "" else localVideos?.get(0)?.name ?: ""
        folder.count = localVideos?.size ?: 0
        localVideos?.let { folder.videos = ArrayList<LocalVideoModel>(localVideos) }
        return folder
    }
}
