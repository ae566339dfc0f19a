/*
 * Describes an IP topic in search results, mapped from JSON by Gson, with its cards held in
 * cardList as SearchIPCardBean items. It also implements ITopicData, so code working through that
 * interface reads and sets the favourite flag, gets the id and name, and gets the categories as
 * one string, all from these same fields.
 */
package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.API.SearchBaseModel
import com.cyvetec.comic.rest.model.recommend.RecommendReason
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

data class SearchIPTopicModel(
    @SerializedName("id")
    var id: Long = 0L,

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("card_image_url")
    var cardImageUrl: String? = null,

    @SerializedName("background_image_url")
    var backgroundUrl: String? = null,

    @SerializedName("mark_text")
    var markText: String? = null,

    @SerializedName("card_text_desc")
    var cardTextDesc: String? = null,

    @SerializedName("favourite_count")
    var favouriteCount: Int = 0,

    @SerializedName("is_favourite")
    var isFavourite: Boolean = false,

    @SerializedName("category")
    var categorys: MutableList<String>? = null,

    @SerializedName("card_list")
    var cardList: MutableList<SearchIPCardBean>? = null,

    @SerializedName("recommend_reason_list")
    var reasonList: List<RecommendReason>? = null,

    @SerializedName("action_type")
    var actionType: ParcelableNavActionModel? = null,

    @SerializedName("background_color")
    var backgroundColor: String? = null
) : SearchBaseModel(),ITopicData {

    override fun isFav(): Boolean {
        return isFavourite
    }

    /**
     * Only the flag changes; favouriteCount is not updated here, so the count and the flag can
     * drift apart.
     */
    override fun setFav(isFav: Boolean) {
        this.isFavourite = isFav
    }

    /**
     * The favourite id is the same value as the topic id.
     */
    override fun getFavId(): Long = id

    override fun id(): Long = id

    override fun name(): String? = title

    /**
     * The categorys list goes to CollectionUtils.join as it is, null included, and that call's
     * result is returned.
     */
    override fun categories(): String? {
        return CollectionUtils.join(categorys)
    }
}
