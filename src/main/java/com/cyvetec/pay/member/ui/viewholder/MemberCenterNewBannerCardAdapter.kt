/*
 * Supplies the cards of a single Banner to a RecyclerView, choosing card class and count by
 * whether the banner is type 105 or 106. setBanner replaces the banner and notifies a range
 * change. onCreateViewHolder and getItemCount branch on the same banner checks, so both follow
 * whichever banner is set at the time. Each bound card gets margins and is registered with the
 * optional impHelper. Its exposure callback sends tracking through
 * MemberDataContainer.topDelegate.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.client.library.pay.R
import com.cyvetec.library.base.Global
import com.cyvetec.library.businessbase.expose.IViewImpListener
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper
import com.cyvetec.library.businessbase.util.dpToPx
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.pay.comic.model.Banner
import com.cyvetec.pay.member.membercenter.adapter.MemberCenterAdapter
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.member.util.VipTriggerItemConstants
import com.cyvetec.pay.tripartie.param.MemberCenterTrackParam

class MemberCenterNewBannerCardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This is the only data source; a null banner, or any type other than 105 or 106, yields zero
     * items.
     */
    private var banner: Banner? = null

    /**
     * Optional; when it is null, bound cards register no exposure tracking.
     */
    var impHelper: RecyclerViewImpHelper? = null

    /**
     * With no getItemViewType override, all positions share one view type. The holder class
     * therefore depends only on the current banner, never on the position, and any other banner
     * falls back to an empty placeholder holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (banner?.isBannerType105() == true) {
            TopicWelfareCardItemVH(
                ViewHolderUtils.inflate(
                    parent,
                    R.layout.item_member_center_topic_welfare_card
                )
            )
        } else if (banner?.isBannerType106() == true) {
            LeaderBoardCardItemVH(
                ViewHolderUtils.inflate(
                    parent,
                    R.layout.item_member_center_leader_board_card
                )
            )
        } else {
            MemberCenterAdapter.Companion.EmptyViewHolder(
                UIUtil.inflateLayout(
                    parent,
                    R.layout.listitem_empty_holder
                )
            )
        }
    }

    /**
     * Counts with Utility.size on the card list that matches the banner type, and ignores the
     * other type's list.
     */
    override fun getItemCount(): Int {
        return if (banner?.isBannerType105() == true) {
            Utility.size(banner?.topicWelfareCardResponse?.cardList)
        } else if (banner?.isBannerType106() == true) {
            Utility.size(banner?.leaderBoardCardResponse?.cardList)
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? TopicWelfareCardItemVH)?.bindData(banner, position)
        (holder as? LeaderBoardCardItemVH)?.bind(banner, position)
        (holder.itemView.layoutParams as? RecyclerView.LayoutParams)?.leftMargin =
            if (position == 0) 8.dpToPx() else 0
        (holder.itemView.layoutParams as? RecyclerView.LayoutParams)?.rightMargin =
            8.dpToPx()
        (holder.itemView.layoutParams as? RecyclerView.LayoutParams)?.apply {
            // Assigning the edited params back makes the view apply the new margins. The first
            // card gets 8dp on both sides and the others 0dp left and 8dp right; the left margin
            // is reset so recycled views drop it.
            holder.itemView.layoutParams = this
        }
        // The card is registered under its adapter position on each bind.
        impHelper?.addSection(
            position,
            holder.itemView,
            object : IViewImpListener {
                override fun onExposed() {
                    if (holder is TopicWelfareCardItemVH) {
                        // getOrNull yields null for a position outside the list, so tracking then
                        // sends a null button name instead of throwing.
                        val card = banner?.topicWelfareCardResponse?.cardList?.getOrNull(position)
                        MemberDataContainer.topDelegate
                            ?.trackVisitMember(
                                MemberCenterTrackParam().apply {
                                    // The banner's own type name is used first; the constant
                                    // welfare-card name applies only when it is null.
                                    sourceId = (
                                        banner?.bannerTypeName
                                            ?: VipTriggerItemConstants.getWelfareCardName()
                                    )
                                    buttonName = card?.topicInfo?.topicTitle
                                }
                            )
                    } else if (holder is LeaderBoardCardItemVH) {
                        val card =
                            banner?.leaderBoardCardResponse?.cardList?.getOrNull(position)
                        // Sends one event per topic in the card, not one per card. A null card or
                        // topic list sends nothing.
                        card?.topicList?.forEach { topicInfo ->
                            MemberDataContainer.topDelegate?.trackVisitMember(
                                MemberCenterTrackParam().apply {
                                    // When bannerTypeName is null, the fallback name depends on
                                    // whether the card has charge button text.
                                    sourceId = (
                                        banner?.bannerTypeName ?: if ((card?.hasChargeButtonText()) == true) {
                                            VipTriggerItemConstants.getRankCardWithButtonName()
                                        } else {
                                            VipTriggerItemConstants.getRankCardWithoutButtonName()
                                        }
                                    )
                                    // The banner title and each topic id travel in the param's
                                    // position and duration fields.
                                    this.position = banner?.title
                                    duration = topicInfo.topicId
                                }
                            )
                        }
                    }
                }
            }
        )
    }

    /**
     * itemCount is read after the assignment, so the notified range uses the new banner's count.
     * For example, a three-card list notifies positions 0 to 2.
     */
    fun setBanner(banner: Banner?) {
        this.banner = banner
        notifyItemRangeChanged(0, itemCount)
    }

    /**
     * Returns the screen width minus 24dp. At density 3, a 1080px screen gives 1080 − 72 = 1008px.
     */
    fun getContentWidth(): Int {
        return UIUtil.getScreenWidth(Global.getContext()) - 24.dpToPx()
    }

}
