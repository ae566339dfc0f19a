/*
 * Parcelable wrapper around one optional explanation string, with a hand-written Creator exposed
 * as the static CREATOR field Android looks up.
 */
package com.cyvetec.comic.rest.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WordsInfo constructor(
    @SerializedName("explain_text")
    var explainText: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        // This must mirror createFromParcel: one string is written and one is read, so a new field
        // needs both sides changed in the same order.
        parcel.writeString(explainText)
    }

    class Creator : Parcelable.Creator<WordsInfo> {
        override fun createFromParcel(parcel: Parcel): WordsInfo {
            return WordsInfo(parcel.readString())
        }

        override fun newArray(i: Int): Array<WordsInfo?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField val CREATOR = Creator()
    }
}
