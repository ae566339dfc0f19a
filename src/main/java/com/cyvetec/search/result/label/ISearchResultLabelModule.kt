/*
 * Module contract that receives the initial list of search labels, which may be null.
 */
package com.cyvetec.search.result.label

import com.cyvetec.search.result.SearchResultLabel

interface ISearchResultLabelModule {
    fun loadLabels(labels: List<SearchResultLabel>?)
}
