/*
 * One recommendation entry: a MonthTicketRecTopic and its MonthTicketRecBtn, each nullable when
 * absent.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName

data class MonthTicketRecItem(
    @SerializedName("topic")
    val topic: MonthTicketRecTopic?,

    @SerializedName("button")
    val button: MonthTicketRecBtn?
)
