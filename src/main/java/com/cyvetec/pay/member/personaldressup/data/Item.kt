/*
 * Gson-mapped recommendation item. The selected field has no SerializedName, so Gson still reads
 * it from a JSON key named selected if one is present.
 */
package com.cyvetec.pay.member.personaldressup.data

import com.google.gson.annotations.SerializedName

class Item(
    var selected: Boolean = false,
    @SerializedName("image")
    var image: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("type")
    var type: Int? = null,
    @SerializedName("id")
    var id: Long? = null
)
