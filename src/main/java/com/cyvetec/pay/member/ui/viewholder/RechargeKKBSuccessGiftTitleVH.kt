/*
 * Shows the title of a KkbAward as the gift heading in a recharge success list, looking up the
 * TextView once and setting its text on each bind.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.ViewGroup
import android.widget.TextView
import com.cyvetec.library.client.pay.abs.R
import com.cyvetec.library.libraryrecycler.commonlist.BaseViewHolder
import com.cyvetec.library.pay.api.KkbAward

class RechargeKKBSuccessGiftTitleVH(parent: ViewGroup) :
    BaseViewHolder<KkbAward>(parent, R.layout.item_list_recharge_kkb_gift_name) {

    private val giftTitle: TextView = itemView.findViewById(R.id.giftTitle)

    override fun bindData() {
        giftTitle.text = data.title
    }
}
