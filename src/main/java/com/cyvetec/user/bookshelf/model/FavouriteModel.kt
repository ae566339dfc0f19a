package com.cyvetec.user.bookshelf.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.business.find.recmd2.model.ActionViewModel

/**
 * 收藏较少推荐区的跳转入口
 */
class FavouriteModel {
    @SerializedName(value = "text")
    val text: String? = null

    /**
     * The action_type key holds a whole ActionViewModel object.
     */
    @SerializedName(value = "action_type")
    val action: ActionViewModel? = null
}
