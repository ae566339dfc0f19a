/*
 * Adapter for one Banner's child banners, shown as item cells, with an extra "more" cell at the
 * end once there are ten or more children. Call updateBanner to store the banner and redraw every
 * cell. onBtnStatusEvent changes the children's button status and order in place, then redraws.
 * Every cell binds against the whole Banner plus its position, not against a single child.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.pay.comic.event.MemberItemBtnStatusEvent
import com.cyvetec.pay.comic.model.Banner
import com.cyvetec.pay.comic.model.ChildBanner

class MemberListBannerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_ITEM = 1
        const val TYPE_MORE = 2
    }

    private var childBanners: List<ChildBanner>? = null

    private var bannerName: String? = null
    private var bannerId: Long = 0L
    private var ratio: Float = 0f
    private var bannerType: Int = 0
    private var banner: Banner? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if(viewType == TYPE_ITEM) MemberListBannerItemVH(parent) else MemberListBannerItemMoreVH(parent)
    }

    override fun getItemCount(): Int {
        val size = Utility.size(childBanners)
        // With 10 children this returns 11, and position 10 becomes the more cell. With 9 children
        // it returns 9 and there is no more cell.
        return if(size >= 10) size + 1 else size
    }

    override fun getItemViewType(position: Int): Int {
        // Any position at or past the child count is the more cell. Only the extra slot from
        // getItemCount can reach it.
        return if(position < Utility.size(childBanners)) TYPE_ITEM else TYPE_MORE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        when(itemViewType) {
            TYPE_ITEM -> (holder as? MemberListBannerItemVH)?.bannerUI?.bind(banner, position, ratio)
            TYPE_MORE -> (holder as? MemberListBannerItemMoreVH)?.bannerUI?.bindBanner(banner, ratio)
        }
        // This is set on every bind because holders are recycled. Only position 0 gets the 12dp
        // leading padding, and every other position is reset to 0.
        holder.itemView.setPadding(if(position == 0) UIUtil.dpToPx(12f) else 0, 0, 0, 0)
    }

    /**
     * Nulls and zeros replace all fields when banner is null, so getItemCount becomes 0.
     */
    fun updateBanner(banner: Banner?, ratio: Float) {
        this.banner = banner
        this.childBanners = banner?.bannerChildren
        this.bannerName = banner?.title
        this.bannerId = banner?.bannerId ?: 0L
        this.ratio = ratio
        this.bannerType = banner?.bannerType ?: 0
        notifyDataSetChanged()
    }

    fun onBtnStatusEvent(event: MemberItemBtnStatusEvent?) {
        // Events for any other bannerId are only logged. The children are not changed.
        if (event != null && bannerId == event.bannerId) {
            LogUtil.logWarn("MemberItemBtnStatusEvent", "receive event")
            childBanners?.forEach {
                // Each child whose id matches gets button status 2 and order 2. If two children
                // have the same id, both change.
                if (event.childBannerId == it.id) {
                    LogUtil.logWarn("MemberItemBtnStatusEvent", "receive event btn 2")
                    it.buttonTarget?.buttonStatus = 2
                    it.setOrder(2)
                }
            }
            // When the event says nothing more can be received, every child still at button status
            // 1 gets order 3.
            if (!event.canReceive) {
                childBanners?.forEach {
                    if (it.buttonTarget?.buttonStatus == 1) {
                        it.setOrder(3)
                    }
                }
            }
            this.notifyDataSetChanged()
        } else {
            LogUtil.logWarn("MemberItemBtnStatusEvent", "reject the receive event")
        }
    }

}
