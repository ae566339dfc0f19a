/*
 * Holds the one-tap anti-mistouch button settings (an on/off int, a direction array and an angle)
 * parsed from JSON and passed around as a Parcelable. As a plain class rather than a data class,
 * it compares by identity, and its IntArray would not compare by content anyway.
 */
package com.cyvetec.library.ad.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 一键防误触
 */
class OclkConfigModel(
    // 是否开启一键防误触按钮
    @SerializedName("oclk")
    val oclk: Int,
    // 按钮的方向
    @SerializedName("directions")
    val directions: IntArray?,
    // 按钮的角度
    @SerializedName("angle")
    val angle: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(oclk)
        // writeIntArray stores the length first, with -1 for null. createIntArray on the read side
        // therefore restores either null or an array of the same length and contents.
        parcel.writeIntArray(directions)
        parcel.writeInt(angle)
    }

    companion object CREATOR : Parcelable.Creator<OclkConfigModel> {
        override fun createFromParcel(parcel: Parcel): OclkConfigModel {
            return OclkConfigModel(parcel.readInt(), parcel.createIntArray(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<OclkConfigModel?> {
            return arrayOfNulls(size)
        }
    }

}
