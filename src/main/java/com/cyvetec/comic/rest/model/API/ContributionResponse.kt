/*
 * Gson-mapped reply holding a "since" value, module beans and feed beans; every field is nullable,
 * so missing keys give null.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

class ContributionResponse(
        @SerializedName("since")
        val since: Long?,
        @SerializedName("modules")
        val moduleList: List<ModuleBean>?,
        @SerializedName("list")
        val feedList: List<FeedBean>?) : BaseModel()
