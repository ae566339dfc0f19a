/*
 * Member-center launch parameters that extend BaseLaunchMember with a centerType and a launchId.
 * In the Parcel, centerType is written after all the base fields. onLaunch hands the object to the
 * pay service's launchMemberCenter through ARouter, and does nothing when the context or the
 * service is null.
 */
package com.cyvetec.comic.launch

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.client.pay.api.provider.internal.IPayApiInnerService

class LaunchMemberCenter(source: Parcel?) : BaseLaunchMember(source), Parcelable {

    //跳转类型
    var centerType = 0
        private set

    /**
     * launchId is not written to the Parcel, so a copy read back from one has 0.
     */
    var launchId: Long = 0

    /**
     * Runs after the base constructor has read its fields, so the next int is centerType. A null
     * source keeps 0.
     */
    init {
        source?.apply {
            centerType = source.readInt()
        }
    }

    /**
     * Routes through setCenterTrackerKey so that the object returned is a LaunchMemberCenter.
     */
    override fun withTrackerKey(trackerKey: String?): BaseLaunchMember {
        return setCenterTrackerKey(trackerKey)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(centerType)
    }

    override fun onLaunch(context: Context?) {
        context ?: return
        val iPayApiInnerService =
            ARouter.getInstance().navigation(IPayApiInnerService::class.java)
        iPayApiInnerService?.launchMemberCenter(context, this)
    }

    fun setCenterTrackerKey(trackerKey: String?): LaunchMemberCenter {
        super.setTrackerKey(trackerKey)
        return this
    }


    companion object CREATOR : Parcelable.Creator<LaunchMemberCenter> {
        fun createEmpty() = LaunchMemberCenter(null)

        override fun createFromParcel(parcel: Parcel): LaunchMemberCenter {
            return LaunchMemberCenter(parcel)
        }

        override fun newArray(size: Int): Array<LaunchMemberCenter?> {
            return arrayOfNulls(size)
        }
    }
}
