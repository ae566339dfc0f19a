package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.API.SearchBaseModel
import com.cyvetec.comic.rest.model.API.SearchResultUserResponse
import com.cyvetec.comic.rest.model.SearchComic
import com.cyvetec.community.consume.feed.model.KUniversalModel
import com.cyvetec.search.view.ViewData

/**
 * A member user found by search, with some of the user's topics and posts. The lists are handed
 * to the card as rows: type 1 for a topic, type 2 for a post.
 */
class SearchVipUserCardResponse : SearchBaseModel() {
    @SerializedName("user")
    var vipUser: SearchResultUserResponse.SearchUser? = null

    @SerializedName("topic")
    var topicResponse: TopicResponse? = null

    @SerializedName("post")
    var postResponse: PostResponse? = null

    /**
     * Starts at 1 unless the reply sets it.
     */
    var selectedTab: Int = 1

    class TopicResponse {
        @SerializedName("hit")
        var hit: List<SearchComic>? = null

        /**
         * Built anew on each read. A null hit gives an empty list, and every row is a ViewData of
         * type 1.
         */
        val commonComicList: List<ViewData<*>>
            get() = hit.orEmpty().map { ViewData(1, null, it) }
    }

    class PostResponse {
        @SerializedName("hit")
        var hit: List<KUniversalModel>? = null

        /**
         * Same as commonComicList, but every row is a ViewData of type 2.
         */
        val commonPostList: List<ViewData<*>>
            get() = hit.orEmpty().map { ViewData(2, null, it) }
    }
}
