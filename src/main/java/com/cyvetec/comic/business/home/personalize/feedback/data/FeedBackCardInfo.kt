/*
 * Gson model for the card that feedback refers to. If a key is missing, cardType and comicId keep
 * 0 and the other fields keep null.
 */
package com.cyvetec.comic.business.home.personalize.feedback.data

import com.google.gson.annotations.SerializedName

data class FeedBackCardInfo(
        @SerializedName("card_type")
        var cardType: Long = 0,
        @SerializedName("card_id")
        var cardId: String? = null,
        @SerializedName("author_id")
        var authorId: Long? = null,
        @SerializedName("comic_id")
        var comicId: Long = 0,
        @SerializedName("card_title")
        var cardTitle: String? = null
)
