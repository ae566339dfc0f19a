/*
 * Same row adapter as GuideRechargeVipCardAdapter, but types 14, 15 and 16 map to the New holders
 * and their new layouts. Other types still fall back to an empty row. Banners are bound through
 * IViewHolderAttachData, and setBanners swaps the whole list and refreshes everything.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.pay.comic.model.VipBannerModel
import com.cyvetec.pay.member.membercenter.adapter.MemberCenterAdapter

class GuideRechargeVipCardAdapterNew : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until setBanners runs. It keeps the caller's list instance rather than a copy.
     */
    private var banners: MutableList<VipBannerModel>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            14 -> {
                MemberContentPrivilegeVHNew(
                    ViewHolderUtils.inflate(
                        parent,
                        R.layout.listitem_content_privilege_new
                    )
                )
            }
            15 -> {
                MemberNewGiftVHNew(
                    ViewHolderUtils.inflate(
                        parent,
                        R.layout.listitem_vip_gift_testa
                    )
                )
            }
            16 -> {
                RechargeVipButtonVHNew(
                    ViewHolderUtils.inflate(
                        parent,
                        R.layout.listitem_recharge_vip_button_new
                    )
                )
            }
            else -> {
                // Any type other than 14, 15 or 16 gets this empty row, including 0.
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
        // If the position is out of range or the type is null, the row gets type 0 and so renders
        // empty.
        return bannerModel?.type ?: 0
    }

    override fun getItemCount(): Int {
        return CollectionUtils.sizeOf(banners)
    }

    /**
     * Binding only reaches holders implementing IViewHolderAttachData; others stay as inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? IViewHolderAttachData)?.bindBanner(CollectionUtils.getOrNull(banners, position))
    }

    fun setBanners(banners: MutableList<VipBannerModel>) {
        this.banners = banners
        // The whole list is redrawn because nothing tracks which items changed.
        notifyDataSetChanged()
    }
}
