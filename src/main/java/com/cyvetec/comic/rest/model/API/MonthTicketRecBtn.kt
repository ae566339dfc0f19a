/*
 * Button label plus its navigation action, which is read from the JSON key action_type.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName

data class MonthTicketRecBtn(
    @SerializedName("title")
    val title: String?,

    @SerializedName("action_type")
    val action: RewardNavActionModel?
)
