/*
 * Gson-mapped novel hit in search results, typed as SearchBaseModel like the topic block bean.
 */
package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.API.SearchBaseModel
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

/**
 * Only action has a default, so there is no no-arg constructor and Gson builds the object without
 * running it; any field whose key is missing is null. novelInfo comes from "novel_brief", not
 * "novel_desc".
 */
data class SearchResultNovelBean(@SerializedName("id")
                                 var id: Long?,
                                 @SerializedName("novel_name")
                                 var novelName: String?,
                                 @SerializedName("novel_brief")
                                 var novelInfo: String?,
                                 @SerializedName("novel_img")
                                 var novelImg: String?,
                                 @SerializedName("novel_desc")
                                 var novelDesc: String?,
                                 @SerializedName("action_type")
                                 var action: ParcelableNavActionModel? = null):SearchBaseModel()
