/*
 * User info from the API, parceled as a marker int, userId, then userRole. CREATOR returns null
 * when the marker reads 0, but writeToParcel always writes 1, so a round trip rebuilds a non-null
 * object.
 */
package com.cyvetec.library.account.api.model

import android.os.Parcel
import android.os.Parcelable
import com.cyvetec.library.base.proguard.IKeepWholeClass

/**
 * 从接口获取的用户个人信息
 */
class UserExtraInfo : Parcelable , IKeepWholeClass{

    var userId: Long = 0
    var userRole: Int = 0

    /**
     * A non-zero marker is written first, then userId and userRole.
     */
    override fun writeToParcel(writeBean: Parcel, flags: Int) = with(writeBean) {
        writeInt(1)
        writeLong(userId)
        writeInt(userRole)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserExtraInfo> = object : Parcelable.Creator<UserExtraInfo> {
            override fun createFromParcel(source: Parcel): UserExtraInfo? {
                // The marker is read first so that the following reads line up with the fields
                // written by writeToParcel.
                return if (source.readInt() == 0) null else {
                    UserExtraInfo().apply {
                        userId = source.readLong()
                        userRole = source.readInt()
                    }
                }
            }

            override fun newArray(size: Int) = arrayOfNulls<UserExtraInfo>(size)
        }
    }

    /**
     * True only when userRole equals 12; the default role 0 gives false.
     */
    fun isBizAccount() = userRole == 12
}
