/*
 * Backs the topic tab item list. Each SearchTopicTabVH is bound with its item and a number derived
 * from the adapter's topicId and the row position.
 */
package com.cyvetec.search.refactor.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.libraryrecycler.adapter.BaseRecyclerAdapter
import com.cyvetec.search.refactor.holder.SearchTopicTabVH
import com.cyvetec.search.view.ViewData

/** 搜索色块视图items adapter
 *
 * */
class SearchTopicTabAdapter : BaseRecyclerAdapter<ViewData<*>>() {

    /**
     * Base for the numbers given to rows; with the default 0 the rows get 1, 2, 3 and so on.
     */
    private var topicId: Long = 0

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return SearchTopicTabVH.create(parent)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        super.onBindViewHolder(holder, position)
        if (holder is SearchTopicTabVH) {
            // The number is topicId + position + 1, e.g. topicId 100 at position 2 gives 103.
            holder.bind(getItem(position), topicId + position + 1)
        }
    }

    /**
     * Rows already on screen keep their old numbers until they are bound again.
     */
    fun setTopicId(topicId: Long) {
        this.topicId = topicId
    }
}
