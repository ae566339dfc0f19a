/*
 * Holds one hot search label parsed from JSON, with its image, titles, navigation action, ex_type
 * code, report map and the SearchHotPost entries shown under it.
 */
package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.net.model.BaseModel

data class SearchHotLabel(@SerializedName("image_url")
                          var imageUrl: String?,
                          @SerializedName("title")
                          var title: String?,
                          @SerializedName("sub_title")
                          var subtitle: String?,
                          @SerializedName("action_type")
                          var action: ParcelableNavActionModel? = null,
                          @SerializedName("ex_type")
                          var exType: Int,
                          @SerializedName("rec_data_report_map")
                          var recDataReportMap: Map<String, String>? = null,
                          @SerializedName("posts")
                          var posts: List<SearchHotPost>? = null) : BaseModel() {
    /**
     * Declared in the body, so it is left out of equals, hashCode, copy and toString, and it keeps
     * 0 until the caller sets it.
     */
    var index: Int = 0
}
