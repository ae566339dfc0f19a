/*
 * Carries a video query request together with paging, duration bounds and an optional list of
 * already selected media, and flattens them into a Parcel. writeToParcel writes the nested
 * VideoQueryRequest first, then four ints, then a null flag, a count and each media item. The
 * CREATOR reads the same fields back in exactly that order, so any new field must be added at the
 * same position on both sides.
 */
package com.minotia.builder.pic

import android.os.Parcel
import android.os.Parcelable

import com.minotia.builder.video.VideoQueryRequest
import com.minotia.resultbean.MediaResultBean

class RequestVideoParams(
    /**
     * 请求查询参数
     */
    val videoQueryRequest: VideoQueryRequest = VideoQueryRequest(),

    private val pageIndex: Int = 1,

    val pageSize: Int = 100,

    val minDuration: Int = -1,

    val maxDuration: Int = -1,

    private val selectedMedia: ArrayList<MediaResultBean>? = null

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        videoQueryRequest.writeToParcel(parcel, flags)
        parcel.writeInt(pageIndex)
        parcel.writeInt(pageSize)
        parcel.writeInt(minDuration)
        parcel.writeInt(maxDuration)
        // A leading 0 or 1 marks whether the list exists, so a null list reads back as null rather
        // than as an empty list; for example, two items write 1, 2, item, item.
        if (selectedMedia == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(selectedMedia.size)
            selectedMedia.forEach { media -> parcel.writeParcelable(media, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RequestVideoParams> =
            object : Parcelable.Creator<RequestVideoParams> {
                @Suppress("UNCHECKED_CAST")
                override fun createFromParcel(parcel: Parcel): RequestVideoParams {
                    // Reads the nested request through its own CREATOR, which consumes exactly the
                    // two longs its writeToParcel wrote, leaving the parcel positioned at
                    // pageIndex.
                    val request = VideoQueryRequest.CREATOR.createFromParcel(parcel)
                    val pageIndex = parcel.readInt()
                    val pageSize = parcel.readInt()
                    val minDuration = parcel.readInt()
                    val maxDuration = parcel.readInt()
                    val isNotNull = parcel.readInt() != 0
                    var items: ArrayList<MediaResultBean?>? = null
                    if (isNotNull) {
                        val size = parcel.readInt()
                        items = ArrayList<MediaResultBean?>(size)
                        for (index in 0 until size) {
                            // Entries are read with this class's loader and may come back null,
                            // hence the nullable list and the unchecked cast when it is passed to
                            // the constructor.
                            items.add(
                                parcel.readParcelable<MediaResultBean>(RequestVideoParams::class.java.classLoader)
                            )
                        }
                    }
                    return RequestVideoParams(
                        request,
                        pageIndex,
                        pageSize,
                        minDuration,
                        maxDuration,
                        items as ArrayList<MediaResultBean>?
                    )
                }

                override fun newArray(size: Int): Array<RequestVideoParams?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
