/*
 * Gson-mapped topic block in search results, holding a total, the hit list and a navigation
 * action, typed as SearchBaseModel.
 */
package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.API.SearchBaseModel
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

/**
 * total is read independently of hit, so nothing ties it to hit's size; it is 0 when absent.
 */
data class SearchSixTopicBean(@SerializedName("total")
                               var total: Int = 0,
                              @SerializedName("hit")
                               var hit: List<SearchItemTopicHit>? = null,
                              @SerializedName("action_type")
                               var actionType : ParcelableNavActionModel? = null):SearchBaseModel()
