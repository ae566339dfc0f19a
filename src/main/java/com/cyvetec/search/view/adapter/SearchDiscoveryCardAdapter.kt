/*
 * Adapter that shows hot words as discovery cards; each card view is built in code and bound to
 * the word at its position.
 */
package com.cyvetec.search.view.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.rest.model.HotWord
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.search.view.widget.SearchDiscoveryCardView

class SearchDiscoveryCardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var showTitle: Boolean = false
    private var hotWords: List<HotWord>? = null

    /**
     * Only swaps the list; the caller must notify the adapter afterwards for the change to appear.
     */
    fun setHotWords(hotWords: List<HotWord>?) {
        this.hotWords = hotWords
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SearchDiscoveryCardHolder(SearchDiscoveryCardView(parent.context), showTitle)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SearchDiscoveryCardHolder) {
            // A null list passes null to the holder.
            holder.bind(hotWords?.get(position))
        }
    }

    override fun getItemCount() = Utility.size(hotWords)
}
