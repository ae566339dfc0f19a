/*
 * Caption text plus an optional action title and a RewardNavActionModel target, all nullable.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName

data class CaptionData(
    @SerializedName("text")
    val text: String?,
    @SerializedName("action_title")
    val actionTitle: String?,
    @SerializedName("action")
    val actionTarget: RewardNavActionModel?)
