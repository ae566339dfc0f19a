/*
 * Settings for inserting feed items: an on/off switch, thresholds for video play percent, video
 * duration and post display time, and a mutable list of active trigger type codes.
 */
package com.cyvetec.community.bean.remote

import com.google.gson.annotations.SerializedName

data class InsertFeedConfig(
        @SerializedName("insertSwitch")
        var insertSwitch: Boolean,
        @SerializedName("videoPlayPercentThreshold")
        var videoPlayPercentThreshold: Int,
        @SerializedName("videoDurationThreshold")
        var videoDurationThreshold: Int,
        @SerializedName("postDisplayTimeThreshold")
        var postDisplayTimeThreshold: Int,
        @SerializedName("activeTriggerTypes")
        var activeTriggerTypes: MutableList<Int>
)
