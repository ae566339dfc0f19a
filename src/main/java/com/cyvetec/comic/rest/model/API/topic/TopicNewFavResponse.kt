/*
 * Models a Gson-parsed response listing the user's favourite topic cards, together with the server
 * time and a since value.
 */
package com.cyvetec.comic.rest.model.API.topic

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cyvetec.ad.model.AdFeedModel

data class TopicNewFavResponse(
    @SerializedName("update_remind") var updateRemind: String?,
    @SerializedName("since") var since: Long = 0,
    @SerializedName("server_time") var serverTime: Long = 0,
    @SerializedName("favourite_cards") var favouriteCards: MutableList<FavouriteCard>? = mutableListOf()
) {
    @Expose(serialize = false, deserialize = false)
    var adFeedModel: AdFeedModel? = null
}
