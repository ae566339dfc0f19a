/*
 * Gson model for a JSON object's "properties" array, null when absent.
 */
package com.cyvetec.track.horadric

import com.google.gson.annotations.SerializedName

class BasePropertyList {

    @SerializedName("properties")
    var properties: List<TrackEventProperty>? = null
}
