/*
 * Gson-mapped nameplate whose five constructor fields drive data-class equality, so two plates
 * with the same id but a different title or image compare unequal.
 */
package com.cyvetec.pay.member.personaldressup.data

import com.google.gson.annotations.SerializedName

data class NamePlate(
    @SerializedName("id")
    var id: Long? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("image")
    var image: String? = null,
    @SerializedName("icon")
    var icon: String? = null,
    @SerializedName("desc")
    var desc: String? = null
) {
    // Local UI state, not part of equals/hashCode/toString
    var selected: Boolean = false
}
