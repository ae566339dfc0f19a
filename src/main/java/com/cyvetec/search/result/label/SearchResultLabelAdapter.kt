/*
 * Adapter for label search results: every item gets a SearchResultLabelListVH whatever its view
 * type, and the load-more callback posts RESULT_LOAD_MORE_LABEL unless the provider's labelId is
 * -1.
 */
package com.cyvetec.search.result.label

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.arch.rv.BaseArchAdapter
import com.cyvetec.library.arch.rv.BaseArchViewHolder
import com.cyvetec.search.result.SearchResultActionEvent
import com.cyvetec.search.result.SearchResultLabel

class SearchResultLabelAdapter : BaseArchAdapter<SearchResultLabelProvider>() {

    init {
        setLoadMoreCallback(4) {
            // A labelId of -1 stops paging; a null provider compares unequal to -1, so the event
            // still posts, while a null event processor drops it.
            if (dataProvider?.labelId == -1L) {
                return@setLoadMoreCallback
            }
            eventProcessor?.postAction(SearchResultActionEvent.RESULT_LOAD_MORE_LABEL, null)
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        createLabelViewHolder(parent, viewType)

    fun createLabelViewHolder(parent: ViewGroup, viewType: Int): BaseArchViewHolder<SearchResultLabel> =
        SearchResultLabelListVH.create(parent)

    companion object {}
}
