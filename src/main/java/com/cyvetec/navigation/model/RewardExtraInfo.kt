/*
 * Holds a reward int and text through setters only; no shown member reads them back. The class is
 * open, but CREATOR always rebuilds a plain RewardExtraInfo, so a subclass comes back as the base
 * type after parceling.
 */
package com.cyvetec.navigation.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 打赏 Extra 信息；序列化时只写入一个标记，字段不随 Parcel 传递
 */
open class RewardExtraInfo : Parcelable {

    private var extraValue: Int = 0

    fun setExtraValue(extraValue: Int) {
        this.extraValue = extraValue
    }

    private var extraText: String? = null

    fun setExtraText(extraText: String?) {
        this.extraText = extraText
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<RewardExtraInfo> = object : Parcelable.Creator<RewardExtraInfo> {
            override fun createFromParcel(source: Parcel): RewardExtraInfo? {
                val data = source.readInt()
                // A zero marker gives null. writeToParcel always writes 1, so a parcel written
                // here reads back as a fresh instance: extraValue 0 and extraText null.
                return if (data != 0) RewardExtraInfo() else null
            }

            override fun newArray(size: Int): Array<RewardExtraInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
