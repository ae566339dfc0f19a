/*
 * Carries one page of material search results decoded from JSON: the matching MaterialDetail hits,
 * their total count, and a since value.
 */
package com.cyvetec.community.bean.remote

import com.google.gson.annotations.SerializedName
import com.cyvetec.community.bean.local.MaterialDetail
import com.cyvetec.library.net.model.BaseModel

data class SearchMaterialResponse(
    @SerializedName("since")
    var since: Long = 0,
    @SerializedName("hits")
    var hits: List<MaterialDetail>? = null,
    @SerializedName("total")
    var total: Int = 0
) : BaseModel()
