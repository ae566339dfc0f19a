/*
 * Shows a fixed number of rows through NewTestSelectedTopicItemViewHolder and hands each holder
 * the shared TaskCard and its item from the list. updateData ignores the call when either argument
 * is null, so the old card and items stay.
 */
package com.cyvetec.library.biz.zz.award.awardb

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.biz.zz.award.R
import com.cyvetec.library.biz.zz.award.model.TaskCard

class NewTestSelectedTopicAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<ViewItemData<Any?>>()

    private var taskCard: TaskCard? = null
    fun updateData(list: List<ViewItemData<Any?>>?, taskCard: TaskCard?) {
        taskCard ?: return
        list ?: return
        this.taskCard = taskCard
        this.items.clear()
        this.items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Throws if a holder is created before updateData has supplied a card.
        return NewTestSelectedTopicItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.listitem_zz_new_user_selected_topic_item, parent, false), taskCard!!)
    }

    override fun getItemCount(): Int {
        // The count is always 7 whatever the list size; rows past the end of the list bind null
        // through getOrNull.
        return 7
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NewTestSelectedTopicItemViewHolder) {
            holder.bindData(items.getOrNull(position))
        }
    }

    companion object {}
}
