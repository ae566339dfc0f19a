/*
 * Gson model of a search response; keyword_direct and tab_list are nullable, and callers must
 * handle either being absent.
 */
package com.cyvetec.search.result

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class SearchResultResponse(
    @SerializedName("keyword_direct") var keywordDirect: KeywordDirect?,
    @SerializedName("tab_list") var tabLis: List<TabListBean>?
) : BaseModel()
