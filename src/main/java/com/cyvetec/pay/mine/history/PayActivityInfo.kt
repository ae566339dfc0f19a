/*
 * Gson model with type, title and subtitle fields, of which only subtitle can be read outside the
 * class.
 */
package com.cyvetec.pay.mine.history

import com.google.gson.annotations.SerializedName

class PayActivityInfo {
    @SerializedName("type")
    private val type: Int? = null

    @SerializedName("title")
    private val title: String? = null

    @SerializedName("subtitle")
    val subtitle: String? = null
}
