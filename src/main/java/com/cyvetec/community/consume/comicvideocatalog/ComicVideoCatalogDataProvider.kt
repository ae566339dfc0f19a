/*
 * Carries the catalog selection between screens. Only postId and catalogId go through a Parcel;
 * batchTab, page, index and defaultId are never written, so a recreated instance starts with them
 * at null or zero. The list fragment reads catalogId and defaultId to find the selected row and
 * stores its position through setIndex. The adapter compares defaultId with each row's post id to
 * mark the read row.
 */
package com.cyvetec.community.consume.comicvideocatalog

import android.os.Parcel
import android.os.Parcelable
import com.cyvetec.community.bean.local.ComicVideoBatchTab

/**
 * 实例化变量
 * catalogId 指定id，
 * defaultId 默认id 用作当catalogId为0时
 *
 */
class ComicVideoCatalogDataProvider(val postId: Long? = null, val catalogId: Long = 0) : Parcelable{
    private var batchTab: ComicVideoBatchTab? = null
    private var page: Int = 0
    private var index: Int = 0
    var defaultId: Long = 0
        private set

    fun setIndex(index: Int) {
        this.index = index
    }

    fun reset() {
        batchTab = null
        page = 0
        index = 0
        defaultId = 0
    }

    fun getPage(): Int {
        return batchTab?.page ?: 0
    }

    fun getEffectiveId(): Long{
        // Example: catalogId 0 with defaultId 42 yields 42, while any nonzero catalogId wins.
        return if (catalogId != 0L) catalogId else defaultId
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading int flag records whether postId is present, because a nullable Long has no
        // direct Parcel form.
        if (postId != null) {
            parcel.writeInt(1)
            parcel.writeLong(postId)
        }
        else
            parcel.writeInt(0)

        parcel.writeLong(catalogId)
    }

    companion object CREATOR : Parcelable.Creator<ComicVideoCatalogDataProvider>{
        override fun createFromParcel(parcel: Parcel): ComicVideoCatalogDataProvider {
            // Arguments evaluate left to right, so the flag and postId are read before catalogId,
            // matching the write order.
            return ComicVideoCatalogDataProvider(if (parcel.readInt() == 0) null else parcel.readLong(), parcel.readLong())
        }

        override fun newArray(size: Int): Array<ComicVideoCatalogDataProvider?> {
            return arrayOfNulls(size)
        }
    }

}
