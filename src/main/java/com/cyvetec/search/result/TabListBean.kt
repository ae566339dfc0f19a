/*
 * Holds one search result tab as Gson reads it from JSON: type code, name, content count and its
 * nullable content.
 */
package com.cyvetec.search.result

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class TabListBean(
    @SerializedName("tab_type")
    var tabType: Int = 0,
    @SerializedName("tab_name")
    var tabName: String?,
    @SerializedName("content_count")
    var tabContentCount: Int = 0,
    @SerializedName("content")
    var searchContentBean: SearchContentBean?
) : BaseModel() {

}
