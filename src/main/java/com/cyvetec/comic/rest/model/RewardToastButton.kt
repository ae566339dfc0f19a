/*
 * A reward toast button, whose label is read from JSON title and optional action from action_type.
 */
package com.cyvetec.comic.rest.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

data class RewardToastButton(
        @SerializedName("title")
        val text: String?,
        @SerializedName("action_type")
        val action: ParcelableNavActionModel?
)
