/*
 * Adapter base for a notification group shown as a nested list. Position 0 is a header, then come
 * the group's notis, then a bottom toggle row only when the group has more than getMaxVisibleCount
 * items. Subclasses supply item view types, holders and binding, and always receive a data index
 * one less than the adapter position. The bottom holder flips expanded and calls
 * notifyDataSetChanged, which re-runs getItemCount and getVisibleCount.
 */
package com.cyvetec.comic.lib.message.adapter.holder.group

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.lib.message.R
import com.cyvetec.comic.lib.message.model.MessageNotiGroupItem

abstract class BaseGroupAdapter(val itemGroup: MessageNotiGroupItem?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * onCreateViewHolder checks these before delegating, so a subclass item type equal to 16 or 17
     * would get a header or bottom holder.
     */
    private val headerViewType = 16
    private val bottomViewType = 17

    private val foldedVisibleCount = 2
    private val unfoldedExtraCount = 1

    /**
     * true caps the list at getMaxVisibleCount through getVisibleCount; false shows every noti.
     */
    private var expanded: Boolean = true
    private var hasMore: Boolean

    abstract fun getMaxVisibleCount(): Int

    open fun getCollapseText(): String {
        return "收起私信"
    }

    open fun getCollapseLimit(): Int? {
        return null
    }

    fun isExpanded(): Boolean {
        return expanded
    }

    fun setExpanded(expand: Boolean) {
        expanded = expand
    }


    init {
        // Set once during construction from the subclass's constant maximum; it is not recomputed
        // if notis changes later.
        hasMore = (itemGroup?.notis?.size ?: 0) > getMaxVisibleCount()
    }

    open fun getTextRes(): Int {
        return R.string.vip_msg_kkb_amount
    }

    open fun getHighlightTextRes(): Int {
        return R.string.vip_msg_kkb_amount_highlight
    }


    abstract fun getItemLayoutType(position: Int): Int

    abstract fun createItemHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun bindItemHolder(holder: RecyclerView.ViewHolder, position: Int)


    fun getVisibleCount(allVisibleCount: Int): Int {
        val maxVisibleCount = getMaxVisibleCount()
        return if (expanded) {
            // Example: 5 notis with a max of 2 give 2 while expanded and 5 otherwise.
            Math.min(allVisibleCount, maxVisibleCount)
        } else allVisibleCount
    }


    private fun getDataPosition(adapterPosition: Int): Int {
        // Steps past the header row at adapter position 0.
        return adapterPosition - 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        if (itemViewType == headerViewType) {
            val headerHolder = holder as? NotiGroupItemHeader
            headerHolder?.bind(itemGroup)
        } else if (itemViewType == bottomViewType) {
            val bottomer = holder as? NotiGroupItemBottomer
            bottomer?.bind(itemGroup, this)
        } else {
            bindItemHolder(holder, getDataPosition(position))
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            headerViewType
        } else if (position == itemCount - 1 && hasMore) {
            bottomViewType
        } else getItemLayoutType(getDataPosition(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == headerViewType) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.listitem_message_noti_group_header, parent, false)
            return NotiGroupItemHeader(view)
        } else if (viewType == bottomViewType) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.listitem_message_noti_group_bottom, parent, false)
            return NotiGroupItemBottomer(view)
        }
        return createItemHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        val size = getVisibleCount(itemGroup?.notis?.size ?: 0)
        // Example with hasMore: 5 notis and a max of 2 give 2 + 2 = 4 rows (header, two items,
        // bottom) while expanded, and 7 otherwise. Without hasMore, 2 notis give 2 + 1 = 3 rows.
        // An empty or null group gives only the header.
        return size + if (hasMore) {
            foldedVisibleCount
        } else unfoldedExtraCount
    }
}
