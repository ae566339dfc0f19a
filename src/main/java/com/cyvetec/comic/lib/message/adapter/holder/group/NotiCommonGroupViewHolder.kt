/*
 * Row holder that hosts a group's nested list. bindGroup installs a new vertical
 * LinearLayoutManager and the given adapter on groupItemList on every bind.
 */
package com.cyvetec.comic.lib.message.adapter.holder.group

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.lib.message.R
import com.cyvetec.comic.lib.message.model.MessageNotiGroupItem

class NotiCommonGroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    fun bindGroup(item: MessageNotiGroupItem?, adapter: BaseGroupAdapter?) {
        itemView.findViewById<RecyclerView>(R.id.groupItemList).layoutManager = LinearLayoutManager(itemView.context)
        itemView.findViewById<RecyclerView>(R.id.groupItemList).adapter = adapter
    }
}
