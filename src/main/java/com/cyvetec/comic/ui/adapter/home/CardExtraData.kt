/*
 * A mutable holder for extra card values; isCommunityOldUser defaults to -1.
 */
package com.cyvetec.comic.ui.adapter.home

data class CardExtraData(
    var isCommunityOldUser: Int = -1,
    var topicName: String? = null,
    var comicTitle: String? = null
)
