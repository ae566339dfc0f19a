/*
 * Pairs one MonthTicketInfo with a nullable list of MonthTicketRecItem entries for Gson parsing.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName

data class MonthTicketPopInfoResponse(
    @SerializedName("ticket")
    val ticket: MonthTicketInfo?,

    @SerializedName("topics")
    val topics: List<MonthTicketRecItem>?
)
