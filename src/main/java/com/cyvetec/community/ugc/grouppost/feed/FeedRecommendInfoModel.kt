/*
 * Holds the recommendation details of a feed item. Gson fills it from the JSON keys named in the
 * annotations, and it travels between Android components as a Parcelable. The parcel constructor
 * reads the six fields in the same order that writeToParcel writes them, with strings and nested
 * Parcelables interleaved, and CREATOR sends unparceling to that constructor.
 */
package com.cyvetec.community.ugc.grouppost.feed

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.cyvetec.community.bean.local.Label
import com.cyvetec.library.net.model.BaseModel

class FeedRecommendInfoModel() : BaseModel(), Parcelable {
  @SerializedName("title")
  var title: String? = null
  @SerializedName("cover")
  var cover: String? = null
  @SerializedName("label")
  var label: Label? = null
  @SerializedName("recommendReason")
  var recommendReason: FeedRecommendReason? = null
  @SerializedName("description")
  var description: String? = null
  @SerializedName("recommendEditorChoice")
  var recommendEditorChoice: String? = null

  /**
   * Reads must mirror writeToParcel field for field, because swapping two lines would shift every
   * later value into the wrong field or type.
   */
  constructor(parcel: Parcel) : this() {
    title = parcel.readString()
    cover = parcel.readString()
    label = parcel.readParcelable(Label::class.java.classLoader)
    recommendReason = parcel.readParcelable(FeedRecommendReason::class.java.classLoader)
    description = parcel.readString()
    recommendEditorChoice = parcel.readString()
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(title)
    parcel.writeString(cover)
    // A null label or recommendReason is written as a null marker and read back as null.
    parcel.writeParcelable(label, flags)
    parcel.writeParcelable(recommendReason, flags)
    parcel.writeString(description)
    parcel.writeString(recommendEditorChoice)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<FeedRecommendInfoModel> {
    override fun createFromParcel(parcel: Parcel): FeedRecommendInfoModel {
      return FeedRecommendInfoModel(parcel)
    }

    override fun newArray(size: Int): Array<FeedRecommendInfoModel?> {
      return arrayOfNulls(size)
    }
  }
}
