package com.cyvetec.community.bean.remote

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 推荐文字
 */
data class RecommendModel(@SerializedName("text") var content: String?):Parcelable {
    /**
     * Must mirror writeToParcel: one string, nullable.
     */
    constructor(source: Parcel) : this(
        source.readString()
    )

    override fun describeContents() = 0

    /**
     * The single string is the whole parcel layout; any new field must be added here and in the
     * Parcel constructor in the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(content)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecommendModel> = object : Parcelable.Creator<RecommendModel> {
            override fun createFromParcel(source: Parcel): RecommendModel = RecommendModel(source)
            override fun newArray(size: Int): Array<RecommendModel?> = arrayOfNulls(size)
        }
    }
}
