/*
 * Gson data model for one card in a favourites feed, mapping snake_case JSON keys onto properties.
 * A card can hold topic info, a single comic, a comic list and a navigation action for continuing
 * a comic, alongside recommendation id, source and reason.
 */
package com.cyvetec.comic.rest.model.API.topic

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

data class FavouriteCard(
    @SerializedName("card_type")
    var cardType: Int = 0,
    @SerializedName("rec_id")
    var recId: String? = null,
    @SerializedName("rec_by")
    var recBy: String? = null,
    @SerializedName("recommend_reason")
    var recommendReason: String?,
    @SerializedName("distrbute_type")
    var distributeType: String?,
    @SerializedName("topic_info")
    var topicInfo: TopicInfo?,
    @SerializedName("comic_list")
    var comicList: List<ComicInfo> = ArrayList(),
    @SerializedName("comic_info")
    var comicInfo: ComicInfo?,
    @SerializedName("continue_comic_action")
    var continueComicAction: ParcelableNavActionModel?
) {

    /**
     * Both Expose flags false keep Gson from reading or writing this flag when the Gson instance
     * requires Expose annotations. Declared in the body, it is left out of the data class equals,
     * hashCode and copy.
     */
    @Expose(serialize = false, deserialize = false) // 该对象是否要隐藏
    var isBlack: Boolean = false

    /**
     * 该卡片是不是推荐类型
     */
    fun isRecommendType() = cardType == 2
}
