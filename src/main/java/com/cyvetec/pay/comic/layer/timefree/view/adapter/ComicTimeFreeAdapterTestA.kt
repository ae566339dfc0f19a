/*
 * Lists free topic cards inflated from a layout and always appends one trailing "more" cell after
 * them. setTopics replaces the list and redraws it. getItemCount is the topic count plus one, and
 * getItemViewType sends every index past the topics to the more cell. Only topic holders receive
 * data and padding, so the more cell is shown exactly as inflated.
 */
package com.cyvetec.pay.comic.layer.timefree.view.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.pay.comic.layer.timefree.model.ComicVipFreeTopic
import org.jetbrains.kuaikan.anko.leftPadding

class ComicTimeFreeAdapterTestA : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {

        private const val TYPE_TOPIC_ITEM = 0x01
        private const val TYPE_MORE = 0x02
    }

    private var topics: List<ComicVipFreeTopic>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_TOPIC_ITEM -> {
                TimeFreeTopicViewHolder(
                    ViewHolderUtils.inflate(
                        parent,
                        R.layout.item_comic_time_free_topic
                    )
                )
            }
            else -> {
                TimeFreeTopicMoreVH(
                    ViewHolderUtils.inflate(
                        parent,
                        R.layout.item_comic_time_free_more
                    )
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? TimeFreeTopicViewHolder)?.bindTopic(topics?.getOrNull(position))
        (holder as? TimeFreeTopicViewHolder)?.itemView?.apply {
            // The padding is set on every bind, so a recycled holder loses the first-item indent
            // once it moves off position 0.
            leftPadding = if (position == 0) dp(12) else 0
        }
    }

    override fun getItemCount(): Int {
        // The +1 is the more cell, so the list still has one item when there are no topics.
        return CollectionUtils.sizeOf(topics) + 1
    }

    override fun getItemViewType(position: Int): Int {

        // With 2 topics, positions 0 and 1 are topic items and position 2 is TYPE_MORE.
        return if (position < CollectionUtils.sizeOf(topics)) {
            TYPE_TOPIC_ITEM
        } else {
            TYPE_MORE
        }
    }

    fun setTopics(topics: List<ComicVipFreeTopic>?) {
        this.topics = topics
        notifyDataSetChanged()
    }

}
