/*
 * Gson-mapped pair of an action title and its navigation target; it does not extend BaseModel.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName

data class RewardActionData(
        @SerializedName("action_title")
        val actionTitle: String?,
        @SerializedName("action")
        var actionTarget: RewardNavActionModel?)
