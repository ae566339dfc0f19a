/*
 * Lists UserVipGiftInfo entries, each shown in an AssignItemViewHolder. setGifts replaces the list
 * and refreshes every row. Each bind also registers an exposure listener with the optional
 * RecyclerViewImpHelper, keyed by position and gift id. When a row is reported as exposed, a
 * visit-tracking event describing that gift goes to MemberDataContainer.topDelegate.
 */
package com.cyvetec.pay.member.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.rest.model.UserVipGiftInfo
import com.cyvetec.library.businessbase.expose.IViewImpListener
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.member.ui.viewholder.AssignItemViewHolder
import com.cyvetec.pay.tripartie.param.MemberCenterTrackParam

/**
 * 常规礼包 赠送列表适配器
 */
class MemberAssignAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When null, rows are still bound but no exposure listener is registered, so no tracking
     * fires.
     */
    private var impHelper: RecyclerViewImpHelper? = null

    fun setImpHelper(impHelper: RecyclerViewImpHelper?) {
        this.impHelper = impHelper
    }

    private var gifts: List<UserVipGiftInfo>? = null

    fun setGifts(gifts: List<UserVipGiftInfo>?) {
        this.gifts = gifts
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AssignItemViewHolder(parent, R.layout.listitem_assign)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val gift = gifts!![position]
        (holder as AssignItemViewHolder).bindData(gift)
        // A listener is registered on every bind, so a row bound again at the same position
        // registers again with that row's current gift.
        impHelper?.addImpListener(position, gift.id.toString(), holder.itemView, object :
            IViewImpListener {
            override fun onExposed() {
                trackGift(gift)
            }
        })
    }

    override fun getItemCount(): Int {
        return Utility.size(gifts)
    }

    /**
     * Sends nothing when topDelegate is null. The position field carries title when the gift can
     * still be assigned, otherwise assignedTitle.
     */
    private fun trackGift(gift: UserVipGiftInfo) {
        MemberDataContainer.topDelegate?.apply {
            trackVisitMember(
                MemberCenterTrackParam().apply {
                    this.sourceId = "常规礼包"
                    this.pageTitle = gift.bannerNoticeType
                    this.position = if (gift.canAssign()) gift.title else gift.assignedTitle
                }
            )
        }
    }
}
