/*
 * Groups related comic videos from search: a total count, the hit list and one navigation action,
 * read by Gson as a SearchBaseModel.
 */
package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.API.SearchBaseModel
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

/**
 * total and hit are set independently, so nothing here keeps total equal to the size of hit. hit
 * stays null when the key is absent.
 */
data class SearchComicVideoListBean(
    @SerializedName("total")
    var total: Int = 0,
    @SerializedName("hit")
    var hit: List<SearchRelativeComicVideoBean>? = null,
    @SerializedName("action_type")
    var actionType: ParcelableNavActionModel? = null

) : SearchBaseModel()
