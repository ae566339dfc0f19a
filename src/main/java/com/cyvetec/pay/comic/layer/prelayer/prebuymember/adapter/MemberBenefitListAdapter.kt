/*
 * Feeds member-benefit banners to a RecyclerView. setBanners replaces the list and refreshes every
 * row, getItemCount follows the list size, and each position binds its banner into a
 * MemberBenefitItemViewHolder.
 */
package com.cyvetec.pay.comic.layer.prelayer.prebuymember.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.pay.comic.model.BenefitChildBanner

class MemberBenefitListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    private var banners: List<BenefitChildBanner>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MemberBenefitItemViewHolder(ViewHolderUtils.inflate(parent, R.layout.item_list_member_benefit))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MemberBenefitItemViewHolder) {
            // getOrNull binds null rather than throwing when position falls outside the list.
            holder.bindBanner(banners?.getOrNull(position))
        }
    }

    override fun getItemCount(): Int {
        return CollectionUtils.sizeOf(banners)
    }

    fun setBanners(banners: List<BenefitChildBanner>?) {
        // The reference is stored as given, so later changes to the caller's list show up only
        // after another notify.
        this.banners = banners
        notifyDataSetChanged()
    }
}
