/*
 * View-side contract for one search label row: binding it and refreshing its follow state.
 */
package com.cyvetec.search.result.label

import com.cyvetec.search.result.SearchResultLabel

interface ISearchResultLabelListVH {
    fun bindData(label: SearchResultLabel?)
    fun updateFollowState(label: SearchResultLabel?)
}
