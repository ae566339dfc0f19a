package com.cyvetec.library.freeflow.track

import com.google.gson.annotations.SerializedName

/**
 * Sensors event data for the free-flow type in use.
 */
class FlowTrafficModel {
    @SerializedName("FlowTrafficType")
    var flowTrafficType: String = "无"
}
