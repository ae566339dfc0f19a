/*
 * Shows a row of free topic cards followed by at most one footer cell that shows the recommend
 * title. setData stores both values and redraws the whole list. getItemCount adds the footer slot
 * only for a non-empty title, and getItemViewType marks the position equal to the list size as
 * that footer. onCreateViewHolder and onBindViewHolder both switch on that type. Every bound cell
 * has its left padding rewritten, so only position 0 is indented.
 */
package com.cyvetec.pay.comic.layer.timefree.view.adapter

import android.text.TextUtils
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.pay.comic.layer.timefree.model.ComicVipFreeTopic
import org.jetbrains.kuaikan.anko.leftPadding

class ComicTimeFreeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {

        private const val TYPE_TOPIC = 0x01
        private const val TYPE_FOOT = 0x02
        private const val TYPE_DEFAULT = 0x03

    }

    private var topics: List<ComicVipFreeTopic>? = null
    private var recommendTitle: String? = null

    fun setData(topics: List<ComicVipFreeTopic>?, recommendTitle: String?) {
        this.topics = topics
        this.recommendTitle = recommendTitle
        notifyDataSetChanged()
    }

    /**
     * With 3 topics and a title, the count is 4 and position 3 is TYPE_FOOT. With a null list,
     * every position is TYPE_DEFAULT, and onCreateViewHolder builds a topic holder for it.
     */
    override fun getItemViewType(position: Int): Int {
        return topics?.let {
            return@let when {
                position == it.size -> TYPE_FOOT
                else -> TYPE_TOPIC
            }
        } ?: TYPE_DEFAULT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_FOOT -> LastTimeFreeRecommendHolder(parent)
            else -> TopicTimeFreeViewHolder(parent)
        }
    }

    override fun getItemCount(): Int {
        // The footer slot is counted only when recommendTitle is neither null nor empty, as
        // TextUtils.isEmpty decides.
        return Utility.sizeOf(topics) + (if (TextUtils.isEmpty(recommendTitle)) 0 else 1)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_FOOT -> {
                (holder as? LastTimeFreeRecommendHolder)?.bannerUI?.apply {
                    setRecommendTitle(this@ComicTimeFreeAdapter.recommendTitle)
                }
            }
            else -> {
                (holder as? TopicTimeFreeViewHolder)?.apply {
                    // getOrNull passes null instead of throwing when the position falls outside
                    // the topic list.
                    bannerUI.bindTopic(topics?.getOrNull(position))
                }
            }
        }

        // Padding is written on both branches because holders are recycled. A holder first bound
        // at position 0 would otherwise keep its indent at other positions.
        if (position == 0) {
            holder.itemView.leftPadding = dp(10)
        } else {
            holder.itemView.leftPadding = dp(0)
        }
    }

}
