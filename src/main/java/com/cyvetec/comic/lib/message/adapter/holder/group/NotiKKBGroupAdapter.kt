/*
 * Group adapter that caps the list at one row and picks each row's layout from that noti's
 * messageStyle: 2 selects the three-item layout, and any other value selects the one-item layout.
 */
package com.cyvetec.comic.lib.message.adapter.holder.group

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.lib.message.R
import com.cyvetec.comic.lib.message.adapter.holder.kkb.NotiKKBNewStyleThreeItemGroupHolder
import com.cyvetec.comic.lib.message.adapter.holder.kkb.NotiKKBNewStyleiGroupHolder
import com.cyvetec.comic.lib.message.model.MessageNotiGroupItem

class NotiKKBGroupAdapter(item: MessageNotiGroupItem?) : BaseGroupAdapter(item) {
    override fun getMaxVisibleCount(): Int {
        return 1
    }

    override fun createItemHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType here is the messageStyle value returned by getItemLayoutType.
        if (viewType == 2) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.listitem_message_noti_style_group_kkb_three, parent, false)
            return NotiKKBNewStyleThreeItemGroupHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.listitem_message_noti_style_group_kkb_one, parent, false)
            return NotiKKBNewStyleiGroupHolder(view)
        }
    }

    override fun bindItemHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // noti1 is the preceding noti; it is null for the first data row because getOrNull(-1)
        // returns null.
        val noti = itemGroup?.notis?.getOrNull(position)
        val noti1 = itemGroup?.notis?.getOrNull(position - 1)
        when (getItemLayoutType(position)) {
            1 -> {
                val kkbHolder = holder as? NotiKKBNewStyleiGroupHolder
                kkbHolder?.bind(noti, noti1, position, true)
            }
            2 -> {
                val kkbHolder = holder as? NotiKKBNewStyleThreeItemGroupHolder
                kkbHolder?.bind(noti, noti1, position, true)
            }
        }
    }

    override fun getItemLayoutType(position: Int): Int {
        val noti = itemGroup?.notis?.getOrNull(position)
        // A missing noti or a null messageStyle falls back to 1, the one-item layout. The style
        // value itself becomes the RecyclerView view type.
        return noti?.messageStyle ?: 1
    }
}
