/*
 * Wraps one trigger-button string as a Parcelable value. writeToParcel writes only that string,
 * and CREATOR reads it back from the same position. Equality, hashing and toString all depend only
 * on that string.
 */
package com.cyvetec.community.video.model

import android.os.Parcel
import android.os.Parcelable

class TriggerParam(
    private val triggerButton: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(triggerButton)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TriggerParam) return false
        return this.triggerButton == other.triggerButton
    }

    override fun hashCode(): Int {
        return triggerButton?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "TriggerParam(triggerButton=$triggerButton)"
    }

    companion object CREATOR : Parcelable.Creator<TriggerParam> {
        override fun createFromParcel(parcel: Parcel): TriggerParam {
            // The !! would throw on a null string here, but writeToParcel always writes a non-null
            // string because triggerButton is non-nullable.
            return TriggerParam(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TriggerParam?> {
            return arrayOfNulls(size)
        }
    }
}
