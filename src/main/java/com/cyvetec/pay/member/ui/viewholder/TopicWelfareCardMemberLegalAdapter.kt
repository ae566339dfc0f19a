/*
 * Feeds one card's member benefit banners to the horizontal list inside a topic welfare card, with
 * one item holder per banner. setItems replaces the whole list and redraws every row. Each bind
 * resets the item margins, so a recycled view gets spacing that matches its new position.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.pay.comic.model.BenefitChildBanner

class TopicWelfareCardMemberLegalAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: ArrayList<BenefitChildBanner>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = ViewHolderUtils.inflate(parent, R.layout.item_topic_welfare_card_member_legal)
        return ItemTopicWelfareCardMemberLegalVH(inflater)
    }

    override fun getItemCount(): Int {
        return Utility.size(items)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is ItemTopicWelfareCardMemberLegalVH){
            // getOrNull can hand the holder a null item when the position is outside the current
            // list.
            holder.bind(items?.getOrNull(position))
        }
        val item = holder.itemView
        val layoutParams = item.layoutParams as? RecyclerView.LayoutParams
        // Only the first item gets an 8dp left inset. Other positions are set back to 0
        // explicitly, because a recycled former first item would otherwise keep its 8dp.
        layoutParams?.leftMargin = if(position == 0) dp2px(8) else 0
        layoutParams?.rightMargin = dp2px(4)
        if (layoutParams != null) {
            item.layoutParams = layoutParams
        }
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list show up only after
     * another notify.
     */
    fun setItems(items: ArrayList<BenefitChildBanner>?) {
        this.items = items
        notifyDataSetChanged()
    }
}
