/*
 * Carries the text and icon URL of a recommendation reason, mapped from JSON by Gson and passed
 * through Parcels with the same write and read order.
 */
package com.cyvetec.community.ugc.grouppost.feed

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.proguard.IKeepClass
import com.cyvetec.library.net.model.BaseModel

data class FeedRecommendReason(
  @SerializedName("text")
  var text: String? = null,
  @SerializedName("iconUrl")
  var iconUrl: String? = null
) : BaseModel(), Parcelable, IKeepClass {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(text)
    parcel.writeString(iconUrl)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<FeedRecommendReason> {
    override fun createFromParcel(parcel: Parcel): FeedRecommendReason {
      // Kotlin evaluates arguments left to right, so the first string read becomes text and the
      // second becomes iconUrl, matching writeToParcel.
      return FeedRecommendReason(parcel.readString(), parcel.readString())
    }

    override fun newArray(size: Int): Array<FeedRecommendReason?> {
      return arrayOfNulls(size)
    }
  }
}
