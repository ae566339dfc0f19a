/*
 * Top-level medal payload: the topic's own CommonInfo under "topic" and the MedalResponse wrapper
 * under "medal".
 */
package com.cyvetec.comic.rest.model.API.topicnew.medal

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class TopicMedalResponse constructor(
    @SerializedName(value = "topic")
    var topicInfo: CommonInfo,
    @SerializedName(value = "medal")
    var medalResponse: MedalResponse
) : BaseModel()
