/*
 * Gson-mapped server payload with a token and a timestamp, both nullable and defaulting to null.
 */
package com.cyvetec.comic.business.deeplink

import com.google.gson.annotations.SerializedName

data class DeepLinkServerModel(
    @SerializedName("token")
    val token: String? = null,

    @SerializedName("timestamp")
    val timestamp: Long? = null
)
