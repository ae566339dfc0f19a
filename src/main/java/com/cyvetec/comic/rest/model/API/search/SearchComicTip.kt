/*
 * Holds one search tip with a text, a subtext and an icon URL. It is read by Gson and extends
 * SearchBaseModel.
 */
package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.API.SearchBaseModel

data class SearchComicTip(
    @SerializedName("type")
    var type: Int = 0,
    @SerializedName("text")
    var text: String?,
    @SerializedName("sub_text")
    var subtext: String?,
    @SerializedName("icon")
    var iconUrl: String?
) : SearchBaseModel() {

    /**
     * A type of 2 means not found and a type of 1 means recommend. Any other value, such as the
     * default 0, makes both checks false.
     */
    fun isNotFound(): Boolean {
        return type == 2
    }

    fun isRecommend(): Boolean {
        return type == 1
    }
}
