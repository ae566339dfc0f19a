/*
 * Holds one search result tab's title, optional count text and id.
 */
package com.cyvetec.search.view.widget

data class SearchTabBean(
    val tabTitle: String?,
    val tabNum: String? = "",
    val tabId: Int = 0
)
