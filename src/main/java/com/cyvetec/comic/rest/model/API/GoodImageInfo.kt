/*
 * Carries the icon and banner strings. @Parcelize generates the Parcelable code, so the object can
 * be passed between Android components.
 */
package com.cyvetec.comic.rest.model.API

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class GoodImageInfo(
        @SerializedName("icon")
        var icon: String? = null,
        @SerializedName("banner")
        var banner: String? = null
) : Parcelable
