/*
 * Reads the user's VIP level info once, when the holder is built, and passes it to the growth
 * view.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.pay.member.ui.view.MemberGrowthValueView
import com.cyvetec.pay.member.util.KKVipManager

class MemberLevelBannerViewHolder constructor(itemView: View): RecyclerView.ViewHolder(itemView) {

    init {
        // There is no bind method, so a recycled holder keeps the level info it read at
        // construction.
        val userVipLevelInfo = KKVipManager.getUserVipLevelInfo(itemView.context)
        itemView.findViewById<MemberGrowthValueView>(R.id.payMemberCenterGrowthView).setUserVipLevelInfo(userVipLevelInfo)
    }

}
