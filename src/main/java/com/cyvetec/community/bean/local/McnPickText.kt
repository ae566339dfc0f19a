/*
 * Immutable Gson-mapped pair of a main title and a subtitle, both nullable and defaulting to null.
 */
package com.cyvetec.community.bean.local

import com.google.gson.annotations.SerializedName

data class McnPickText(
    @SerializedName("mainTitle")
    val mainTitle: String? = null,
    @SerializedName("subTitle")
    val subTitle: String? = null
) {
}
