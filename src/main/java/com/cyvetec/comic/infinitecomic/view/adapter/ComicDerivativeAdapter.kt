/*
 * Lists derivative items in a RecyclerView, one listitem_comic_derivative_item row per entry.
 * setItems replaces the list without notifying the RecyclerView, so callers must call a notify
 * method themselves. Each ViewHolder gets the click listener when it is created, so
 * setItemClickListener must run before rows are created; a later call reaches only holders created
 * after it.
 */
package com.cyvetec.comic.infinitecomic.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.comic.rest.model.API.DerivativeItem
import com.cyvetec.comic.ui.listener.OnRecyclerViewItemClickListener
import com.cyvetec.library.base.utils.CollectionUtils

/**
 * 漫画衍生内容Adapter
 *
 */
class ComicDerivativeAdapter : RecyclerView.Adapter<ViewHolder>() {

    private var items: List<DerivativeItem>? = null
    private var itemClickListener: OnRecyclerViewItemClickListener<DerivativeItem>? = null


    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(
                    R.layout.listitem_comic_derivative_item,
                    parent,
                    false
                ),
            itemClickListener
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        holder.bind(getItem(i))
    }

    override fun getItemCount(): Int {
        return CollectionUtils.sizeOf(items)
    }

    fun setItems(items: List<DerivativeItem>?) {
        this.items = items
    }

    fun getItem(position: Int): DerivativeItem {
        // The !! throws if getOrNull gives null, so position must be inside the current list.
        return CollectionUtils.getOrNull(items, position)!!
    }

    fun setItemClickListener(itemClickListener: OnRecyclerViewItemClickListener<DerivativeItem>?) {
        this.itemClickListener = itemClickListener
    }
}
