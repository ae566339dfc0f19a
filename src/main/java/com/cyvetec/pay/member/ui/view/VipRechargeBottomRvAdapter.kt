/*
 * Shows the bottom banners of the VIP recharge page in a RecyclerView, one row per banner.
 * updateBanners stores the banner list and builds a matching list of view types from each banner's
 * bannerType. onCreateViewHolder maps a view type to its holder, and onBindViewHolder feeds the
 * banner at that position to the matching holder. After each bind, the row is registered for
 * exposure tracking with the helper passed to setImpHelper. Rows bound before that helper is set
 * are never tracked.
 */
package com.cyvetec.pay.member.ui.view

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.expose.IViewImpListener
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.pay.comic.model.Banner
import com.cyvetec.pay.comic.model.VipBottomBannerResponse
import com.cyvetec.pay.member.membercenter.adapter.MemberCenterAdapter
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.track.PayCurrentPageType
import com.cyvetec.pay.member.ui.viewholder.IViewHolderSelfTrack
import com.cyvetec.pay.member.ui.viewholder.MemberListBannerVH
import com.cyvetec.pay.member.ui.viewholder.MemberThreeBannerVH
import com.cyvetec.pay.member.ui.viewholder.RechargeUnionMemberVHFirstStyle
import com.cyvetec.pay.member.ui.viewholder.RechargeUnionMemberVHSecondStyle
import com.cyvetec.pay.member.ui.viewholder.VipRechargerLegalBanner10ViewHolder

class VipRechargeBottomRvAdapter(context: Context?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Optional exposure helper; while it is null, processNewBannerListItemTrack registers nothing,
     * so rows are bound but not tracked.
     */
    private var impHelper: RecyclerViewImpHelper? = null
    private var banners: List<Banner>? = null
    /**
     * Runs alongside banners: index i holds banners[i].bannerType. It is rebuilt only in
     * updateBanners, so both lists always change together.
     */
    private val itemViewTypes: MutableList<Int> = mutableListOf()

    fun setImpHelper(helper: RecyclerViewImpHelper?) {
        impHelper = helper
    }

    /**
     * A null response or a null bannerBottomList leaves banners null and the view types empty, and
     * notifyDataSetChanged then redraws every row.
     */
    fun updateBanners(response: VipBottomBannerResponse?) {
        banners = response?.bannerBottomList
        itemViewTypes.clear()
        banners?.forEach {
            itemViewTypes.add(it.bannerType)
        }
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The else branch covers -1, which getItemViewType returns for out-of-range positions, and
        // any bannerType not listed here; both get an empty holder.
        when (viewType) {
            130 -> return VipRechargerLegalBanner10ViewHolder(ViewHolderUtils.inflate(parent, R.layout.list_recharge_banner_legal_rights))
            76 -> return RechargeUnionMemberVHFirstStyle(
                parent
            )
            78 -> return RechargeUnionMemberVHSecondStyle(
                parent
            )
            77 -> return MemberListBannerVH(
                parent
            )
            79 -> return MemberThreeBannerVH(
                parent,
                PayCurrentPageType.VIP_RECHARGE
            )

            else -> return MemberCenterAdapter.Companion.EmptyViewHolder(
                UIUtil.inflateLayout(
                    parent,
                    R.layout.listitem_empty_holder
                )
            )
        }

    }

    override fun getItemCount(): Int = Utility.size(banners)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The as? casts skip binding quietly when a holder does not match its type. getOrNull
        // passes null instead of throwing when position is past the end of banners.
        when (getItemViewType(position)) {
            130 -> {
                (holder as? VipRechargerLegalBanner10ViewHolder)?.bindBanner(banners?.getOrNull(position))
            }
            76 -> {
                (holder as? RechargeUnionMemberVHFirstStyle)?.bannerUI?.bindBanner(banners?.getOrNull(position))
            }
            78 -> {
                (holder as? RechargeUnionMemberVHSecondStyle)?.bannerUI?.bind(
                    banners?.getOrNull(position),
                    "BeMembership"
                )
            }
            77 -> {
                (holder as? MemberListBannerVH)?.bannerUI?.withData(banners?.getOrNull(position))
            }
            79 -> {
                (holder as? MemberThreeBannerVH)?.bannerUI?.withData(banners?.getOrNull(position))
            }
            else -> {

            }
        }
        // Runs for every bound position, empty holders included, so each row gets an exposure
        // listener.
        processNewBannerListItemTrack(position, holder, banners?.getOrNull(position))
    }

    private fun processNewBannerListItemTrack(position: Int, holder: RecyclerView.ViewHolder, banner: Banner?) {
        impHelper?.addImpListener(position, holder.itemView, object : IViewImpListener {
            override fun onExposed() {
                LogUtil.d(
                    "MemberTrack",
                    "position: $position, holder $holder"
                )
                // Holders that implement IViewHolderSelfTrack only have release called here. All
                // other holders send a membership-center visit event built from the top recharge
                // activity's "BeMembership" member.
                when (holder) {
                    is IViewHolderSelfTrack -> {
                        holder.release()
                    }
                    else -> {
                        val mContext = holder.itemView?.context
                        // 埋点
                        var trackParam = MemberDataContainer.topRechargeActivity?.launchVipRecharge?.getMember("BeMembership")?.toRechargeTrackParam()
                        // If trackParam is null, these assignments are skipped, but
                        // trackVisitMembershipCenter is still called with null.
                        trackParam?.itemName = banner?.bannerTypeName
                        trackParam?.activityName = banner?.title
                        MemberTrack.trackVisitMembershipCenter(mContext,trackParam)
                        LogUtil.d("MemberTrack", "itemName: ${banner?.bannerTypeName}, activityName: ${banner?.title}")
                    }
                }
            }
        })
    }

    override fun getItemViewType(position: Int): Int {
        // With three types, positions 0 to 2 return their stored type, while 3 or -1 return -1,
        // which onCreateViewHolder turns into an empty holder.
        return if (position in 0..itemViewTypes.lastIndex) {
            itemViewTypes[position]
        } else {
            -1
        }
    }

    companion object {}
}
