/*
 * Shows one banner's children as horizontally spaced cards. setBanner stores the banner and
 * refreshes the list, getItemCount sizes the list from its bannerChildren, and each bind passes
 * the whole banner and the position to a MemberTimeFreeItemVH, then adjusts that item's margins.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.pay.comic.model.Banner

class MemberTimeFreeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var banner: Banner? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MemberTimeFreeItemVH(ViewHolderUtils.inflate(parent, R.layout.listitem_member_time_free))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? MemberTimeFreeItemVH)?.bindBanner(banner, position)
        if (holder?.itemView?.layoutParams !is RecyclerView.LayoutParams) {
            return
        }
        (holder.itemView.layoutParams as RecyclerView.LayoutParams).apply {
            // Edge items get 12.dp2px() outer margins and inner items 4.dp2px() on the left only.
            // With three items, position 0 gets left 12 and right 0, position 1 gets left 4 and
            // right 0, and position 2 gets left 4 and right 12.
            leftMargin = if (position == 0) 12.dp2px() else 4.dp2px()
            rightMargin = if (position == itemCount - 1) 12.dp2px() else 0
            holder.itemView.layoutParams = this
        }
    }

    override fun getItemCount(): Int {
        return CollectionUtils.sizeOf(banner?.bannerChildren)
    }

    fun setBanner(banner: Banner?) {
        this.banner = banner
        notifyDataSetChanged()
    }

}
