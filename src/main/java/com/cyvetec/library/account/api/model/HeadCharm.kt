/*
 * Avatar pendant model, parsed as a BaseModel and passed between components as a Parcelable. The
 * parcel holds a presence flag, the id only when non-null, then url, and CREATOR reads them back
 * in that order.
 */
package com.cyvetec.library.account.api.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.cyvetec.library.net.model.BaseModel

/**
 * 头像挂件数据对象
 * 用户头像挂件
 */
data class HeadCharm(
    val id: Long? = 0,
    val url: String? = ""
) : Parcelable, BaseModel() {

    /**
     * Elvis binds tighter than the comparison, so a null id becomes 0 and the result is false.
     */
    fun isValid() = id ?: 0 > 0 && !TextUtils.isEmpty(url)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // Flag 1 means a long follows; 0 lets createFromParcel restore a null id.
        if (id != null) {
            writeInt(1)
            writeLong(id)
        } else {
            writeInt(0)
        }
        writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HeadCharm> = object : Parcelable.Creator<HeadCharm> {
            override fun createFromParcel(source: Parcel) = HeadCharm(
                if (source.readInt() == 0) null else source.readLong(),
                source.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<HeadCharm>(size)
        }
    }
}
