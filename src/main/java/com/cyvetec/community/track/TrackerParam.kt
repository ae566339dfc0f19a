/*
 * Carries trigger context for tracking as a Parcelable, with "无" and 0 as defaults for absent
 * values. writeToParcel and createFromParcel must keep the same field order. targetId is the only
 * nullable field and is written after an int flag.
 */
package com.cyvetec.community.track

import android.os.Parcel
import android.os.Parcelable

data class TrackerParam(
    var triggerPage: String = "无",  //触发模块
    var triggerOrderNum: Int =0,  //触发模块序号
    var triggerButton: String = "无",  //触发按钮
    var triggerItemName: String = "无",  //触发Item
    var topicId: Long = 0L,  //话题ID
    var comicId: Long = 0L,  //漫画ID
    var comicName: String = "无",  //漫画name
    var topicName: String = "无",  //话题name
    var targetId: Long? = 0L,  //跳转ID
    var searchKeyword: String = "无"  //搜索关键词
):Parcelable {

    /**
     * The write order here is the read order in createFromParcel. Adding or moving a field needs
     * the same change on both sides.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(triggerPage)
        parcel.writeInt(triggerOrderNum)
        parcel.writeString(triggerButton)
        parcel.writeString(triggerItemName)
        parcel.writeLong(topicId)
        parcel.writeLong(comicId)
        parcel.writeString(comicName)
        parcel.writeString(topicName)
        // Flag 1 means a long follows. Flag 0 means targetId was null and nothing more is written
        // for it.
        if (targetId != null) {
            parcel.writeInt(1)
            parcel.writeLong(targetId!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(searchKeyword)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TrackerParam> {
        override fun createFromParcel(parcel: Parcel): TrackerParam {
            // Reads by position in constructor order. The non-null assertions rely on
            // writeToParcel having written the String fields, whose types are non-null.
            return TrackerParam(
                parcel.readString()!!, //触发模块
                parcel.readInt(),  //触发模块序号
                parcel.readString()!!,  //触发按钮
                parcel.readString()!!,  //触发Item
                parcel.readLong(),  //话题ID
                parcel.readLong(),  //漫画ID
                parcel.readString()!!,  //漫画name
                parcel.readString()!!,  //话题name
                if (parcel.readInt() != 0) parcel.readLong() else null,  //跳转ID
                parcel.readString()!!  //搜索关键词
            )
        }

        override fun newArray(size: Int): Array<TrackerParam?> {
            return arrayOfNulls(size)
        }
    }

}
