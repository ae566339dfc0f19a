/*
 * Holds a comic's reading state as Gson maps it from the JSON keys in its SerializedName
 * annotations, and lets it pass between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the nine fields in the same order and with the same encodings.
 * CREATOR hands that constructor to the framework when it rebuilds an instance.
 */
package com.cyvetec.community.bean.local

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.cyvetec.auto.data.Automatic
import com.cyvetec.comic.rest.model.ComicDetailImageInfo
import com.cyvetec.library.net.model.BaseModel

/**
 * 漫画阅读信息 local
 * com.cyvetec.community.bean.local
 */
data class ComicReadingVO(
    @SerializedName("topic")
    var topic: TopicBean? = null,
    @SerializedName("comic")
    var comic: TopicBean? = null,
    @SerializedName("comic_images")
    var comicImages: MutableList<ComicDetailImageInfo>? = null,
    @SerializedName("automatic")
    var automatic: Automatic? = null,

    @SerializedName("favourite")
    var favourite: Boolean,
    @SerializedName("favourite_count")
    var favouriteCount: Long? = null,
    @SerializedName("like")
    var like: Boolean,
    @SerializedName("like_count")
    var likeCount: Long? = null,
    @SerializedName("continue_read_comic_id")
    var continueReadComicId: Long = 0
) : BaseModel(), Parcelable {

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them, so reordering either
     * side shifts every later field. A null image list written by writeTypedList comes back as
     * null from createTypedArrayList.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<TopicBean?>(TopicBean::class.java.classLoader),
        parcel.readParcelable(TopicBean::class.java.classLoader),
        parcel.createTypedArrayList(ComicDetailImageInfo.CREATOR),
        parcel.readParcelable(Automatic::class.java.classLoader),
        parcel.readByte() != 0.toByte(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readByte() != 0.toByte(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readLong()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(topic, flags)
        parcel.writeParcelable(comic, flags)
        parcel.writeTypedList(comicImages)
        parcel.writeParcelable(automatic, flags)
        // Booleans travel as one byte, 1 or 0, and the constructor treats any nonzero byte as
        // true.
        parcel.writeByte(if (favourite) 1 else 0)
        // writeValue tags the value with its type, so a null count survives and the cast in the
        // constructor yields null rather than 0.
        parcel.writeValue(favouriteCount)
        parcel.writeByte(if (like) 1 else 0)
        parcel.writeValue(likeCount)
        // This id is non-nullable, so it goes out as a plain long and a missing value stays at its
        // default of 0.
        parcel.writeLong(continueReadComicId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ComicReadingVO> {
        override fun createFromParcel(parcel: Parcel): ComicReadingVO {
            return ComicReadingVO(parcel)
        }

        override fun newArray(size: Int): Array<ComicReadingVO?> {
            return arrayOfNulls(size)
        }
    }

}
