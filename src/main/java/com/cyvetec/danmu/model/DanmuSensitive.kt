/*
 * Pairs an image key with its list of sensitive areas, filled by Gson from image_key and
 * sensitive_area_list, and writes that list to a parcel by hand. The format is the key string,
 * then a presence int of 1 or 0, then, when present, a count followed by each area.
 * createFromParcel reads the same sequence back, so both sides must change together.
 * DanmuSensitiveList calls this CREATOR directly to read its entries in sequence.
 */
package com.cyvetec.danmu.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.proguard.IKeepClass

data class DanmuSensitive(@SerializedName("image_key") var imageKey: String? = null,
                          @SerializedName("sensitive_area_list") var sensitiveArea: List<DanmuSensitiveArea>? = null) : Parcelable, IKeepClass {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.imageKey)
        // A null list writes only the 0, so it reads back as null; an empty list writes 1 then 0
        // and reads back as an empty list.
        if (sensitiveArea != null) {
            dest.writeInt(1)
            dest.writeInt(sensitiveArea!!.size)
            sensitiveArea!!.forEach {
                // writeParcelable also records the class name, which readParcelable needs together
                // with the class loader.
                dest.writeParcelable(it, flags)
            }
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DanmuSensitive> = object : Parcelable.Creator<DanmuSensitive> {
            override fun createFromParcel(source: Parcel): DanmuSensitive {
                val imageKey = source.readString()
                val sensitiveArea: List<DanmuSensitiveArea>? = if (source.readInt() != 0) {
                    ArrayList<DanmuSensitiveArea>().apply {
                        var size = source.readInt()
                        // Counts down from the stored size, so a size of 3 reads three areas and a
                        // size of 0 reads none.
                        while (size != 0) {
                            add(source.readParcelable<DanmuSensitiveArea>(DanmuSensitive::class.java.classLoader)!!)
                            size -= 1
                        }
                    }
                } else {
                    null
                }
                return DanmuSensitive(imageKey = imageKey, sensitiveArea = sensitiveArea)
            }

            override fun newArray(size: Int): Array<DanmuSensitive?> {
                return arrayOfNulls(size)
            }

        }
    }
}
