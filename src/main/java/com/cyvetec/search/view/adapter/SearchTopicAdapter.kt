/*
 * Builds a SearchTopicVH for every view type, in a BaseArchAdapter over SearchResultMixedProvider
 * results.
 */
package com.cyvetec.search.view.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.arch.rv.BaseArchAdapter
import com.cyvetec.search.result.mixed.SearchResultMixedProvider
import com.cyvetec.search.view.holder.SearchTopicVH

class SearchTopicAdapter : BaseArchAdapter<SearchResultMixedProvider>() {
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SearchTopicVH.create(parent)
    }

    companion object;
}
