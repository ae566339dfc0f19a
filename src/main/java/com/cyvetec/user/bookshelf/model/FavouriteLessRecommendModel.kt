package com.cyvetec.user.bookshelf.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.business.find.recmd2.model.ActionViewModel

/**
 * 收藏较少时的推荐卡片
 */
class FavouriteLessRecommendModel {
    @SerializedName(value = "title")
    val title: String? = null

    @SerializedName(value = "subtitle")
    val subtitle: String? = null

    @SerializedName(value = "image")
    val image: String? = null

    @SerializedName(value = "paying_label")
    val payingLabel: String? = null

    @SerializedName(value = "recommend_label")
    val recommendLabel: String? = null

    /**
     * The action_type key holds a whole ActionViewModel object.
     */
    @SerializedName(value = "action_type")
    val action: ActionViewModel? = null

    /**
     * Set on the client from the parent row's view type.
     */
    @Expose
    var modelType: Int? = null
}
