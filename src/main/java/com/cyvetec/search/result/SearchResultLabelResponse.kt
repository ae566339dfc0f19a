/*
 * Gson model of a label search page: total count, the hit labels, and a since value.
 */
package com.cyvetec.search.result

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class SearchResultLabelResponse(
    @SerializedName("total") var total: Int = 0,
    @SerializedName("hit") var hit: List<SearchResultLabel?>?,
    @SerializedName("since") var since: Long = 0
) : BaseModel()
