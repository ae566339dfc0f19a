/*
 * Gson-mapped suggestion reply wrapping the "list" array of SearchSugBean entries.
 */
package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

class SearchSugResponse(@SerializedName("list") var list: List<SearchSugBean>) : BaseModel()
