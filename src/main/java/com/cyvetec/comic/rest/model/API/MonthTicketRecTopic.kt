/*
 * Topic in a month ticket recommendation, holding a title, a cover image URL and an
 * ActionViewModel parsed from the key action_type.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.business.find.recmd2.model.ActionViewModel

data class MonthTicketRecTopic(
    @SerializedName("id")
    val id: Long = 0,

    @SerializedName("title")
    val title: String?,

    @SerializedName("cover_image_url")
    val imageUrl: String?,

    @SerializedName("action_type")
    val action: ActionViewModel?
)
