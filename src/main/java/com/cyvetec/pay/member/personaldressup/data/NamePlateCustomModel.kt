/*
 * Titled group of nameplates, decoded from the title and nameplates keys, where both may be null.
 */
package com.cyvetec.pay.member.personaldressup.data

import com.google.gson.annotations.SerializedName

data class NamePlateCustomModel(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("nameplates")
    var nameplates: ArrayList<NamePlate>? = null
)
