/*
 * Lists the children of one Banner, with one UnionMemberListItemVH per row. updateData stores the
 * banner, ratio and page name and redraws every row. onBindViewHolder hands these to the row's
 * itemUi with a 1-based index and registers an exposure listener through impHelper. When a row is
 * exposed, that listener sends a visit event whose shape depends on curPage. No exposure is
 * registered while impHelper is null.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.library.businessbase.expose.IViewImpListener
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.pay.comic.model.Banner
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.tripartie.param.MemberCenterTrackParam

class VipRechargeUnionMemberListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var banner: Banner? = null
    private var ratio = 0f
    private var curPage: String? = null
    var impHelper: RecyclerViewImpHelper? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return UnionMemberListItemVH(parent)
    }

    override fun getItemCount(): Int {
        // The row count follows the size of the banner's child list.
        return Utility.size(banner?.bannerChildren)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? UnionMemberListItemVH)?.itemUi?.bind(banner, position, position + 1, ratio, curPage)
        // Only the first row gets an 8dp left padding. Other rows are reset to 0 because holders
        // are reused.
        holder.itemView.setPadding(if (position == 0) UIUtil.dpToPx(8f) else 0, 0, 0, 0)
        // The listener reads the banner and curPage fields when the exposure fires, not when the
        // row is bound.
        impHelper?.addImpListener(position, holder.itemView, object : IViewImpListener {
            override fun onExposed() {
                // Only "BeMembership" and "MembershipCenter" produce a track, and any other page
                // name is ignored.
                when (curPage) {
                    "BeMembership" -> {
                        val activity = MemberDataContainer.topRechargeActivity
                        // If any link in this chain is missing, updateTrackParams is null and the
                        // two assignments below are skipped.
                        val updateTrackParams = activity?.launchVipRecharge?.findMember("BeMembership")?.updateTrackParams()
                        updateTrackParams?.itemName = banner?.bannerTypeName
                        updateTrackParams?.setActivityName(banner?.title)
                        MemberTrack.trackVisitMembershipCenter(holder.itemView.context, updateTrackParams)
                    }
                    "MembershipCenter" -> {
                        (MemberDataContainer.topDelegate)?.trackVisitMember(MemberCenterTrackParam().apply {
                            sourceId = banner?.bannerTypeName
                            // This position is the track parameter's field, set to the banner
                            // title, not the adapter position.
                            this.position = banner?.title
                        })
                    }
                }

            }
        })
    }

    fun updateData(banner: Banner?, ratio: Float, curPage: String) {
        this.banner = banner
        this.ratio = ratio
        this.curPage = curPage
        // A full refresh is needed because ratio and curPage affect every row.
        notifyDataSetChanged()
    }


}
