/*
 * Adapter for the rows of the benefit introduction card. Each banner's type picks a holder: 14 is
 * content privilege, 15 is new gift, 16 is the recharge button, and any other value is an empty
 * row. onBindViewHolder passes the banner at each position to holders that implement
 * IViewHolderAttachData. setBanners replaces the list as a whole and triggers a full refresh.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.pay.comic.model.VipBannerModel
import com.cyvetec.pay.member.membercenter.adapter.MemberCenterAdapter

class GuideRechargeVipCardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until setBanners is first called. The list is kept by reference, so outside edits to it
     * show up on the next refresh.
     */
    private var banners: MutableList<VipBannerModel>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            14 -> {
                MemberContentPrivilegeVH(
                    ViewHolderUtils.inflate(
                        parent,
                        R.layout.listitem_content_privilege
                    )
                )
            }
            15 -> {
                MemberNewGiftVH(
                    ViewHolderUtils.inflate(
                        parent,
                        R.layout.listitem_vip_gift_new
                    )
                )
            }
            16 -> {
                RechargeVipButtonVH(
                    ViewHolderUtils.inflate(
                        parent,
                        R.layout.listitem_recharge_vip_button
                    )
                )
            }
            else -> {
                // Unknown types land here, including the 0 fallback from getItemViewType.
                MemberCenterAdapter.Companion.EmptyViewHolder(
                    ViewHolderUtils.inflate(
                        parent,
                        R.layout.listitem_empty_holder
                    )
                )
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val bannerModel = CollectionUtils.getOrNull(banners, position)
        // A missing banner, or one with a null type, maps to 0, which gets the empty holder.
        return bannerModel?.type ?: 0
    }

    override fun getItemCount(): Int {
        return CollectionUtils.sizeOf(banners)
    }

    /**
     * Holders that don't implement IViewHolderAttachData are created but never bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? IViewHolderAttachData)?.bindBanner(CollectionUtils.getOrNull(banners, position))
    }

    fun setBanners(banners: MutableList<VipBannerModel>) {
        this.banners = banners
        // No diff is computed, so every row is rebound.
        notifyDataSetChanged()
    }
}
