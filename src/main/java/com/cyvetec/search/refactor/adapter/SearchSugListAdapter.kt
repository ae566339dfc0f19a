/*
 * Backs the suggestion list shown below the search box. A factory picks the holder from the view
 * type, and each SearchSugListVH is bound with its item plus the adapter's current query and
 * keyword. Both values are read at bind time.
 */
package com.cyvetec.search.refactor.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.libraryrecycler.adapter.BaseRecyclerAdapter
import com.cyvetec.search.refactor.factory.SearchFactory
import com.cyvetec.search.refactor.holder.SearchSugListVH
import com.cyvetec.search.view.ViewData

/** 搜索索引下的列表 adapter
 *
 * */
class SearchSugListAdapter : BaseRecyclerAdapter<ViewData<*>>() {

    /**
     * Passed on at bind time; may stay null if never set.
     */
    private var query: String? = null

    private var keyword: String? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Which holder is built depends on the viewType given to the factory.
        return SearchFactory.createSugListViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is SearchSugListVH) {
            holder.bind(getItem(position), query, keyword)
        }
    }

    /**
     * Does not rebind rows; rows already shown keep the old value until bound again.
     */
    fun setQuery(query: String?) {
        this.query = query
    }

    fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }

}
