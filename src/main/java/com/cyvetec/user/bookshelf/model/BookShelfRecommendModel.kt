package com.cyvetec.user.bookshelf.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.business.find.recmd2.model.ActionViewModel

/**
 * 书架推荐卡片
 */
class BookShelfRecommendModel {
    @SerializedName(value = "title")
    val title: String? = null

    @SerializedName(value = "subtitle")
    val subtitle: String? = null

    @SerializedName(value = "image")
    val image: String? = null

    /**
     * The action_type key holds a whole ActionViewModel object, not a type code.
     */
    @SerializedName(value = "action_type")
    val action: ActionViewModel? = null
}
