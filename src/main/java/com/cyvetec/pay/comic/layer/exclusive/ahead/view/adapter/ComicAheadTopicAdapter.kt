/*
 * Lists member-ahead topics followed by one trailing footer item inflated from its own layout.
 * setTopics replaces the whole list and redraws everything; the item count and the view type both
 * come from Utility.size(topics), so the position just past the last topic is the footer.
 */
package com.cyvetec.pay.comic.layer.exclusive.ahead.view.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.pay.comic.model.MemberAheadTopicInfo

class ComicAheadTopicAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val TYPE_TOPIC = 1
        private const val TYPE_FOOTER = 2
    }

    private var topics: List<MemberAheadTopicInfo>? = null

    fun setTopics(topics: List<MemberAheadTopicInfo>?) {
        this.topics = topics
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_TOPIC -> TopicAheadViewHolder.create(parent)
            else -> TopicAheadMoreViewHolder(ViewHolderUtils.inflate(parent, R.layout.item_ahead_topic_more))
        }
    }

    // one extra "more" item after the topics
    override fun getItemCount(): Int {
        return Utility.size(topics) + 1
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 topics, positions 0–2 are topics and position 3 is the footer.
        return if (position < Utility.size(topics)) TYPE_TOPIC else TYPE_FOOTER
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TopicAheadViewHolder) {
            // getOrNull passes null rather than throwing if the list is shorter than the position.
            holder.bindData(topics?.getOrNull(position))
        }
        // Padding is set on every bind because recycled views can keep the 8dp left inset from an
        // earlier bind at position 0; other positions reset it to 0.
        holder.itemView.setPadding(if (position == 0) 8.dp else 0, 0, 0, 0)
    }
}
