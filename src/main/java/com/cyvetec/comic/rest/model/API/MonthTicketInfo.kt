/*
 * Title and subtitle of a month ticket, both nullable, parsed by Gson.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName

data class MonthTicketInfo(
    @SerializedName("title")
    val title: String?,

    @SerializedName("subtitle")
    val subtitle: String?
)
