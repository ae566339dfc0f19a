/*
 * Binds a list of ViewItemData tab entries to view holders built by a SlideTabDelegate, marking
 * the row at selectedPosition as selected. Rows are created by the delegate. On each bind, a row
 * gets the click listener and the delegate's current style before its data.
 */
package com.cyvetec.comic.ui.slidetab

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.base.utils.CollectionUtils

class SlideTabAdapter(
    private val delegate: SlideTabDelegate,
    private val clickListener: SlideTabClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = mutableListOf<ViewItemData<out Any>>()
    /**
     * Starts at 0, so the first row binds as selected. Changing it does not refresh any rows, so
     * callers must notify the affected positions themselves.
     */
    private var selectedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
        RecyclerView.ViewHolder = createItemViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        bindItemViewHolder(holder as SlideTabBaseItemVH, position)

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].position

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): SlideTabBaseItemVH =
        delegate.createViewHolder(parent, viewType)

    fun bindItemViewHolder(holder: SlideTabBaseItemVH, position: Int) {
        holder.setClickListener(clickListener)
        holder.setStyleData(delegate.getStyleData())
        holder.bind(getItem(position), selectedPosition == position)
    }

    private fun getItem(position: Int): ViewItemData<out Any>? =
        CollectionUtils.getOrNull(items, position)

    /**
     * An empty list returns early, which keeps the current items and skips the refresh.
     */
    fun setItems(data: List<ViewItemData<out Any>>) {
        if (data.isEmpty()) {
            return
        }
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

}
