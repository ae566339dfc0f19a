/*
 * Supplies view holders for the search home hot-word list on a BaseArchAdapter over
 * SearchDataProvider: view type 0 gets a SearchHomeHotWordVH, and every other type gets null.
 */
package com.cyvetec.search.view.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.arch.rv.BaseArchAdapter
import com.cyvetec.search.refactor.dataprovider.SearchDataProvider
import com.cyvetec.search.view.holder.SearchHomeHotWordVH

class SearchHomeHotWordAdapter : BaseArchAdapter<SearchDataProvider>() {
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        when (viewType) {
            0 -> return SearchHomeHotWordVH.create(parent)
        }

        return null
    }

    companion object;
}
