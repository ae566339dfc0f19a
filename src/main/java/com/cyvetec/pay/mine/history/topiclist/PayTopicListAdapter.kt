/*
 * Shows a list of PayTopicListInfo with one item_list_pay_topic_history row per entry, using a
 * single view type.
 */
package com.cyvetec.pay.mine.history.topiclist

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.pay.mine.history.PayTopicListInfo

class PayTopicListAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setTopicList receives a non-null list; getItemCount passes it to
     * CollectionUtils.sizeOf as is.
     */
    private var topicList: List<PayTopicListInfo>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view = ViewHolderUtils.inflate(parent, R.layout.item_list_pay_topic_history)
        return PayTopicListViewHolder(view);
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getOrNull covers a position past the end of the list, in which case the row is left
        // unbound.
        val info = topicList?.getOrNull(position) ?: return
        (holder as? PayTopicListViewHolder)?.bind(info)
    }

    override fun getItemCount(): Int {
        return CollectionUtils.sizeOf(topicList)
    }

    /**
     * A null list is ignored and the current rows stay. A non-null list replaces them, and
     * notifyDataSetChanged redraws every row.
     */
    fun setTopicList(list: List<PayTopicListInfo>?) {
        if (list != null) {
            topicList = list
            notifyDataSetChanged();
        }
    }
}
