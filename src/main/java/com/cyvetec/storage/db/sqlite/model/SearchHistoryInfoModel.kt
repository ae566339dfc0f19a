/*
 * Holds one search history entry that can travel in a Parcel and be sorted. The Parcel constructor
 * reads fields in the same order writeToParcel writes them: topicId, searchName, unreadCount,
 * time. Changing one order without the other would shift every value.
 */
package com.cyvetec.storage.db.sqlite.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 搜索历史记录 Model
 */
data class SearchHistoryInfoModel(
    var topicId: Long = 0L,
    var searchName: String = "",
    var unreadCount: Long = 0L,
    var time: Long = 0L
) : Parcelable, Comparable<SearchHistoryInfoModel> {


    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(topicId)
        parcel.writeString(searchName)
        parcel.writeLong(unreadCount)
        parcel.writeLong(time)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * 按搜索名倒序比较，从不返回 0
     */
    override fun compareTo(other: SearchHistoryInfoModel): Int {
        // Example: "b" against "a" gives a positive difference, so the result is -1 and "b" sorts
        // first; equal names give 1.
        val subtract = searchName.compareTo(other.searchName)
        return if (subtract > 0) -1 else 1
    }

    companion object CREATOR : Parcelable.Creator<SearchHistoryInfoModel> {
        override fun createFromParcel(parcel: Parcel): SearchHistoryInfoModel {
            return SearchHistoryInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<SearchHistoryInfoModel?> {
            return arrayOfNulls(size)
        }
    }

}
