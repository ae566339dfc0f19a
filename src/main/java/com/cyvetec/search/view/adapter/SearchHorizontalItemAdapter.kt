/*
 * Horizontal search-result adapter in which each item's own position field is its view type. Types
 * 1 to 7 map to comic, video, related and "more" holders, and any other type falls back to
 * SearchComicMoreVH. Every holder receives the same callback cast to OnClickCallback<Any?>.
 * Binding goes through BaseSearchItemVH.bindData with the view type and the item.
 */
package com.cyvetec.search.view.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.libraryrecycler.adapter.BaseRecyclerAdapter
import com.cyvetec.search.view.holder.SearchComicItemVH
import com.cyvetec.search.view.holder.SearchComicMoreVH
import com.cyvetec.search.view.holder.SearchComicVideoItemVH
import com.cyvetec.search.view.holder.SearchRelatedComicVH
import com.cyvetec.search.view.holder.SearchRelatedComicVideoVH

class SearchHorizontalItemAdapter(private val callback: OnClickCallback<*>) :
    BaseRecyclerAdapter<ViewItemData<*>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Unchecked cast that widens the star-projected callback so every holder can report its
        // item; the caller must supply a callback whose type accepts those items.
        val anyCallback = callback as OnClickCallback<Any?>
        return when (viewType) {
            1, 2 -> SearchComicMoreVH.create(parent, anyCallback)
            3 -> SearchComicItemVH.create(parent, anyCallback)
            4 -> SearchComicVideoItemVH.create(parent, anyCallback)
            5, 6 -> SearchRelatedComicVideoVH.create(parent, anyCallback)
            7 -> SearchRelatedComicVH.create(parent, anyCallback)
            else -> SearchComicMoreVH.create(parent, anyCallback)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Positions without an item stay unbound, and holders that are not BaseSearchItemVH are
        // skipped.
        val itemData = getItem(position) ?: return
        if (holder is BaseSearchItemVH<*>) {
            val viewType = this.getItemViewType(position)
            holder.bindData(viewType, itemData)
        }
    }

    /**
     * Contravariant in T, so a callback written for a supertype can serve narrower item types.
     */
    interface OnClickCallback<in T> {
        fun onItemClick(position: Int, item: T)

        fun onMoreClick()
    }


    override fun getItemViewType(position: Int): Int {
        val itemData=getItem(position)
        // The item's position field, not its adapter index, selects the view type; a missing item
        // gives type 0, which creates a SearchComicMoreVH.
        return itemData?.position ?: 0
    }

    companion object {}
}
