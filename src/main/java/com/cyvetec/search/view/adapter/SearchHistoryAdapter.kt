/*
 * Shows search history rows through SearchHistoryItemViewHolder, using the adapter's own copy of
 * the models. Every bound holder receives the adapter's current click listener. updateHistory
 * replaces the whole list and redraws all rows.
 */
package com.cyvetec.search.view.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.search.view.holder.OnHistoryItemClickListener
import com.cyvetec.search.view.holder.SearchHistoryItemViewHolder
import com.cyvetec.storage.db.sqlite.model.SearchHistoryInfoModel

class SearchHistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val historyList: MutableList<SearchHistoryInfoModel> = ArrayList()
    var itemClickListener: OnHistoryItemClickListener? = null
    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return SearchHistoryItemViewHolder.create(viewGroup)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is SearchHistoryItemViewHolder) {
            // Utility.getOrNull guards the lookup by position. The listener is reassigned on every
            // bind, so a new itemClickListener reaches each row when it next binds.
            holder.bind(Utility.getOrNull(historyList ,position))
            holder.clickListener = itemClickListener
        }
    }

    override fun getItemCount(): Int {
        return historyList.size
    }

    fun updateHistory(models: List<SearchHistoryInfoModel>) {
        historyList.clear()
        // Copies into the adapter's own list, so later changes to the caller's list do not show
        // until the next update.
        historyList.addAll(models)
        notifyDataSetChanged()
    }
}
