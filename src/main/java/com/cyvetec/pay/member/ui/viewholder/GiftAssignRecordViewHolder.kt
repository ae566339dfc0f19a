package com.cyvetec.pay.member.ui.viewholder

import android.view.ViewGroup
import android.widget.TextView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.DateUtil
import com.cyvetec.library.libraryrecycler.commonlist.BaseViewHolder

/**
 * One gift bag of the member's gift records (MEMBER_GIFT_ASSIGN_RECORD): the response keeps the gift_bag_view_list
 * items as plain maps, so the title, what the bag held and the day it was given are read by their keys.
 */
class GiftAssignRecordViewHolder(parent: ViewGroup) : BaseViewHolder<Any>(parent, R.layout.listitem_member_gift_assign_record) {

    override fun refreshView() {
        // Items that are not maps are skipped and keep the texts they already show.
        val gift = data as? Map<*, *> ?: return
        // A missing or non-string value sets null, which shows as empty text.
        itemView.findViewById<TextView>(R.id.title).text = gift["title"] as? String
        itemView.findViewById<TextView>(R.id.desc).text = gift["desc"] as? String
        // JSON numbers can arrive as Double, so any Number is taken, e.g. 1.6E12 becomes
        // 1600000000000L; a missing value formats 0L.
        itemView.findViewById<TextView>(R.id.time).text = DateUtil.formatDate((gift["assign_time"] as? Number)?.toLong() ?: 0L)
    }
}
