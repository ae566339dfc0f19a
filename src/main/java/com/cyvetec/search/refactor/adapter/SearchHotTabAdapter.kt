/*
 * Backs the hot tab list of the search results page: every view type gets a SearchHotTabVH, which
 * is filled with the item at its position.
 */
package com.cyvetec.search.refactor.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.libraryrecycler.adapter.BaseRecyclerAdapter
import com.cyvetec.search.refactor.holder.SearchHotTabVH
import com.cyvetec.search.view.ViewData

/** 搜索结果页 热门tab adapter
 *
 * */
class SearchHotTabAdapter : BaseRecyclerAdapter<ViewData<*>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SearchHotTabVH.create(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Only a SearchHotTabVH is bound; the base class binding runs first.
        if (holder is SearchHotTabVH) {
            holder.bindData(getItem(position))
        }
    }
}
