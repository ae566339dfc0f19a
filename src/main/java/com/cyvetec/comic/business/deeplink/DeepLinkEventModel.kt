/*
 * Gson model for one optional event string under the PropertyEvent key.
 */
package com.cyvetec.comic.business.deeplink

import com.google.gson.annotations.SerializedName

data class DeepLinkEventModel(
    @SerializedName("PropertyEvent")
    val propertyEvent: String? = null
) {}
