/*
 * Launch parameters for opening a label detail page: label id, name, a filter id that defaults to
 * -1, and tracking data. onLaunch passes the object to the navigation service found through
 * ARouter, and does nothing if no service is found. The fields cross a Parcel in the fixed order
 * used by writeToParcel and Creator.
 */
package com.cyvetec.comic.launch

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.community.track.TrackerParam
import com.cyvetec.library.businessbase.launch.LaunchParam
import com.cyvetec.modularization.provider.IKKNavService

/**
 * 跳转标签详情参数
 */
data class LaunchLabelDetail(
    val labelId: Long = 0L,
    val labelName: String? = null,
    var filterId: Long = -1,
    val trackerParam: TrackerParam = TrackerParam() ) : LaunchParam(), Parcelable
{
    // trackerParam is a val, but its fields are changed here in place. The position goes into
    // comicId and, below, the index goes into topicId.
    fun withTrackerPosition(position: Long): LaunchLabelDetail{
        trackerParam.comicId = position
        return this
    }

    fun withTrackerIndex(index: Long): LaunchLabelDetail{
        trackerParam.topicId = index
        return this
    }

    override fun onLaunch(context: Context) {
        val iKKNavService = ARouter.getInstance().navigation(IKKNavService::class.java)
        iKKNavService?.openParcelable(context, this)
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeLong(labelId)
            writeString(labelName)
            writeLong(filterId)
            writeParcelable(trackerParam, flags)
        }
    }

    class Creator : Parcelable.Creator<LaunchLabelDetail> {
        override fun createFromParcel(source: Parcel): LaunchLabelDetail {
            // Reads in the same order that writeToParcel uses. The !! throws if the Parcel carries
            // a null trackerParam.
            return LaunchLabelDetail(source.readLong(), source.readString(), source.readLong()
                ,  source.readParcelable<TrackerParam>(LaunchLabelDetail::class.java.classLoader)!!)
        }

        override fun newArray(size: Int): Array<LaunchLabelDetail?> {
            return arrayOfNulls(size)
        }
    }

    companion object{
        /**
         * A null page or item name becomes "无", and filterId stays at -1.
         */
        fun create(labelId: Long, labelName: String?, pageName: String?, itemName: String?): LaunchLabelDetail{
            return LaunchLabelDetail(labelId, labelName, trackerParam = TrackerParam(triggerPage = pageName
                ?: "无", triggerItemName = itemName ?: "无" ))
        }
        @JvmField
        val CREATOR: Parcelable.Creator<LaunchLabelDetail> = Creator()
    }
}
