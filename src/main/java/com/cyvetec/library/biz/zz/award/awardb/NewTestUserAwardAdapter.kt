/*
 * Shows a single flat list of ViewItemData rows of mixed kinds. Each row's own position field
 * decides its view type: 2 is a task item, 3 a nested topic list, 4 a divider, and any other value
 * a benefit item. onBindViewHolder then sends the row to the holder's bind method by its runtime
 * class.
 */
package com.cyvetec.library.biz.zz.award.awardb

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.biz.zz.award.R

class NewTestUserAwardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items: MutableList<ViewItemData<Any?>> = mutableListOf()
    /**
     * A null list is ignored and the current rows stay. Otherwise the list is replaced and fully
     * refreshed, so every visible row rebinds.
     */
    fun setItems(items: List<ViewItemData<Any?>>?) {
        items?.let {
            this.items.clear()
            this.items.addAll(it)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> NewTestUserTaskItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.listitem_zz_new_user_task_item, parent, false
                )
            )
            3 -> NewTestUserSelectTopicViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.listitem_zz_new_user_benefit_topic_list_item, parent, false
                )
            )
            4 -> NewTestUserTaskLineItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.listitem_zz_new_user_line_award_divider, parent, false
                )
            )
            else -> NewTestUserBenefitItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.listitem_zz_test_benefit_item, parent, false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // NewTestUserTaskLineItemViewHolder has no branch here, so divider rows are inflated but
        // never bound.
        when (holder) {
            is NewTestUserTaskItemViewHolder -> holder.bindData(items.getOrNull(position))
            is NewTestUserSelectTopicViewHolder -> holder.bind(items.getOrNull(position))
            is NewTestUserBenefitItemViewHolder -> holder.bind(items.getOrNull(position))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // This reads the item's position field rather than the adapter index. An index with no
        // item falls back to 1, which gives the benefit layout.
        return items.getOrNull(position)?.position ?: 1
    }

    override fun getItemCount(): Int {
        return CollectionUtils.sizeOf(items)
    }

    companion object {}
}
