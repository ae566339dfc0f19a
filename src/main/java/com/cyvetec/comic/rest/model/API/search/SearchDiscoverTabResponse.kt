/*
 * Carries the discover tab list from search and extends BaseModel. tabList stays null when the
 * response omits tab_list.
 */
package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class SearchDiscoverTabResponse
    (@SerializedName("tab_list")
     var tabList: List<TabList>?) : BaseModel()
