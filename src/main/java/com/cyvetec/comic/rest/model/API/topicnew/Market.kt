/*
 * Holds a Gson-mapped marketing type code and its text, nested inside MarketingInfo.
 */
package com.cyvetec.comic.rest.model.API.topicnew

import com.google.gson.annotations.SerializedName

data class Market(
        @SerializedName("type")
        var type: Int = 0,
        @SerializedName("text")
        var text: String? = null
) {
}
