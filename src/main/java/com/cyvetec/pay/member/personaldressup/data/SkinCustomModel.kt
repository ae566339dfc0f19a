/*
 * Titled group of Skin entries, the skin counterpart of NamePlateCustomModel, with both fields
 * nullable.
 */
package com.cyvetec.pay.member.personaldressup.data

import com.google.gson.annotations.SerializedName
import com.cyvetec.skin.data.Skin

data class SkinCustomModel(
    @SerializedName("title") var title: String? = null,
    @SerializedName("skins") var skins: ArrayList<Skin>? = null
)
