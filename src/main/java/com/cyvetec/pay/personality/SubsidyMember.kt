/*
 * One subsidized membership entry read by Gson; its fields default to zero or blank.
 */
package com.cyvetec.pay.personality

import com.google.gson.annotations.SerializedName

data class SubsidyMember(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("price")
    val price: Int = 0
)
