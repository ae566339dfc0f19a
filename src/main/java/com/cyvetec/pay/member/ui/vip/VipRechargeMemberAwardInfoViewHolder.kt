/*
 * Shows the award block for the good chosen through the action delegate, and hides the whole item
 * when that good has no awards. Construction sets up a horizontal list with nested scrolling off,
 * then binds once. bindAwardInfo can be called again later; it reuses the same adapter and pushes
 * the new award data into it. Each visible bind also sends a membership-center visit track event,
 * built from the member entry of the top recharge activity.
 */
package com.cyvetec.pay.member.ui.vip

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.client.library.pay.ext.getAwardDisplayName
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.pay.member.intf.PayActionDelegate
import com.cyvetec.pay.member.model.MemberAwardInfo
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.ui.adapter.MemberAwardAdapter

/**
 * 充值赠送信息展示
 */
class VipRechargeMemberAwardInfoViewHolder(itemView: View, private val actionDelegate: PayActionDelegate?) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * Created on the first bind that has awards and kept afterwards, so later binds only swap its
     * data.
     */
    private var adapter: MemberAwardAdapter? = null

    init {
        itemView.findViewById<RecyclerView>(R.id.goodAwardInfoRecyclerView).run {
            layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(false)
            isNestedScrollingEnabled = false
        }
        bindAwardInfo()
    }

    fun bindAwardInfo() {
        // A missing delegate falls back to index 0. An out-of-range index makes getOrNull return
        // null, which hides the item.
        val position = actionDelegate?.position ?: 0
        val awardInfo = actionDelegate?.recharge?.allGoodList?.getOrNull(position)?.awardInfo
        if (awardInfo != null && awardInfo.hasAwards()) {
            itemView.visibility = View.VISIBLE
            if (adapter == null) {
                adapter = MemberAwardAdapter(awardInfo)
                itemView.findViewById<RecyclerView>(R.id.goodAwardInfoRecyclerView).adapter = adapter
            } else {
                adapter?.setAwardInfo(awardInfo)
            }
            itemView.findViewById<TextView>(R.id.awardMainTitle)
                .text = awardInfo.title ?: "\u8d85\u7ea7\u8d60\u793c"
            // Runs on every visible bind, so rebinding the same good sends the visit event again.
            trackAwardInfo(awardInfo)
        } else {
            itemView.visibility = View.GONE
        }
    }

    private fun trackAwardInfo(info: MemberAwardInfo?) {
        val context = itemView.context
        // If any link in this chain is null, param is null, both assignments are skipped, and the
        // track call receives null.
        val param = MemberDataContainer.topRechargeActivity
            ?.launchVipRecharge
            ?.findMember("BeMembership")
            ?.toRechargeTrackParam()
        param?.itemName = UIUtil.getString(R.string.vip_recharge_award_info)
        param?.activityName = info?.getAwardDisplayName(actionDelegate)
        MemberTrack.trackVisitMembershipCenter(
            context,
            param
        )
    }
}
