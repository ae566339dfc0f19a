/*
 * Adapter for the author tab of search results: view type 0 builds a tag separator holder, 1
 * builds an author holder, and any other type returns null to BaseArchAdapter.
 */
package com.cyvetec.search.view.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.arch.rv.BaseArchAdapter
import com.cyvetec.search.result.mixed.SearchResultMixedProvider

/**
 * 搜索结果作者tab的适配器
 */

class SearchAuthorAdapter : BaseArchAdapter<SearchResultMixedProvider>() {
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        when (viewType) {
            0 -> {
                return SearchAuthorTagVH.create(parent)
            }
            1 -> {
                return SearchAuthorVH.create(parent)
            }
        }
        return null
    }

    companion object {}
}
