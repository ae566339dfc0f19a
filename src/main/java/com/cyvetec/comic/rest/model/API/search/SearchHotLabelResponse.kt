/*
 * Wraps the hot label response: a title, three optional LabelEntrance links (daily top, new top,
 * all labels) and the SearchHotLabel list, any of which stay null when missing.
 */
package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class SearchHotLabelResponse(@SerializedName("title")
                                  var title: String?,
                                  @SerializedName("daily_top")
                                  var dailyTop: LabelEntrance? = null,
                                  @SerializedName("new_top")
                                  var newTop: LabelEntrance? = null,
                                  @SerializedName("labels")
                                  var labels: List<SearchHotLabel>? = null,
                                  @SerializedName("all_label")
                                  var allLabel: LabelEntrance? = null) : BaseModel()
