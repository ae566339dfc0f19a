/*
 * Backs the label tab list of the search results page: each row is a SearchLabelTabVH, bound to
 * its item after the base class binding.
 */
package com.cyvetec.search.refactor.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.libraryrecycler.adapter.BaseRecyclerAdapter
import com.cyvetec.search.refactor.holder.SearchLabelTabVH
import com.cyvetec.search.view.ViewData

/** 搜索结果页面 标签tab adapter
 *
 * */
class SearchLabelTabAdapter : BaseRecyclerAdapter<ViewData<*>>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The view type is ignored, so every row uses the same holder.
        return SearchLabelTabVH.create(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Other holder types get only the base class binding.
        if (holder is SearchLabelTabVH) {
            holder.bind(getItem(position))
        }
    }
}
