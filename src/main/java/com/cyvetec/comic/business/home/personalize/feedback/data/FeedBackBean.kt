/*
 * Gson model that pairs a card's info with its negative feedback entries, read from card_info and
 * negative_text.
 */
package com.cyvetec.comic.business.home.personalize.feedback.data

import com.google.gson.annotations.SerializedName

data class FeedBackBean(
        @field:SerializedName("card_info")
        var cardInfo: FeedBackCardInfo? = null,
        @SerializedName("negative_text")
        var feedBackList: MutableList<Any>? = null
)
