/*
 * Gson-mapped search suggestion with a title, a tag name and two integer kind codes.
 */
package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * title and tagName lack defaults, so Gson skips the constructor; type and sugType are 0 when
 * absent.
 */
class SearchSugBean(@SerializedName("title") var title: String?,
                    @SerializedName("tag_name") var tagName: String?,
                    @SerializedName("type") var type: Int = 0,
                    @SerializedName("sug_type") var sugType: Int = 0) : BaseModel()
