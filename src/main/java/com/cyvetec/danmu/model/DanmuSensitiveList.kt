/*
 * Wraps the list of DanmuSensitive entries found under Gson's "list" key and parcels it as a
 * presence int, a count, and then each entry's fields written inline. The entries are written
 * through writeToParcel with no class name, so they are read back by calling
 * DanmuSensitive.CREATOR directly, in the same order.
 */
package com.cyvetec.danmu.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.proguard.IKeepClass

data class DanmuSensitiveList(@SerializedName("list") var data: List<DanmuSensitive>? = null) : Parcelable, IKeepClass {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (data != null) {
            dest.writeInt(1)
            dest.writeInt(data!!.size)
            data!!.forEach {
                it.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DanmuSensitiveList> = object : Parcelable.Creator<DanmuSensitiveList> {
            override fun createFromParcel(source: Parcel): DanmuSensitiveList {
                val data: List<DanmuSensitive>? = if (source.readInt() != 0) {
                    ArrayList<DanmuSensitive>().apply {
                        // The loop runs once per stored entry: a count of 2 iterates over 2 and 1,
                        // and a count of 0 gives an empty range and an empty list.
                        for (size in source.readInt() downTo 1) {
                            add(DanmuSensitive.CREATOR.createFromParcel(source))
                        }
                    }
                } else {
                    null
                }
                return DanmuSensitiveList(data = data)
            }

            override fun newArray(size: Int): Array<DanmuSensitiveList?> {
                return arrayOfNulls(size)
            }

        }
    }
}
