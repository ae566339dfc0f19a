/*
 * Holds a deep link payload that Gson maps from JSON: raw tracking JSON, a timestamp, a version
 * and the link action, each null when absent.
 */
package com.cyvetec.comic.business.deeplink

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.share.biz.net.LinkAction

data class DeepLinkAppModel(
    @SerializedName("tracking") val tracking: JsonElement? = null,
    @SerializedName("trackingList") val trackingList: List<JsonElement>? = null,
    @SerializedName("timestamp") val timestamp: Long? = null,
    @SerializedName("version") val version: String? = null,
    @SerializedName("action") val action: LinkAction? = null
)
