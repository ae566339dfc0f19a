/*
 * Coupon group adapter. It shows at most two coupon rows while capped, labels its toggle with
 * coupon text resources and a coupon collapse label, and pulls the toggle row up by 40 dp.
 */
package com.cyvetec.comic.lib.message.adapter.holder.group

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.lib.message.R
import com.cyvetec.comic.lib.message.adapter.NotiCouponItemHoder
import com.cyvetec.comic.lib.message.model.MessageNotiGroupItem

/**
 * 优惠券
 */
class NotiCouponGroupAdapter(item: MessageNotiGroupItem?) : BaseGroupAdapter(item) {

    override fun getHighlightTextRes(): Int {
        return R.string.vip_msg_coupon_amount_count_highlight
    }

    override fun getTextRes(): Int {
        return R.string.vip_msg_coupon_amount_count
    }

    override fun getCollapseLimit(): Int? {
        // NotiGroupItemBottomer reads this as dp and applies it as a negative top margin while the
        // list is capped.
        return 40
    }

    override fun getMaxVisibleCount(): Int {
        return 2
    }

    override fun createItemHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.listitem_message_noti_coupon_item, parent, false)
        return NotiCouponItemHoder(view)
    }

    override fun bindItemHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val couponHolder = holder as? NotiCouponItemHoder
        // The holder receives the whole group plus the data index, not a single noti.
        couponHolder?.bindData(itemGroup, position)
    }

    override fun getItemLayoutType(position: Int): Int {
        // Every data row shares one type, the layout id; createItemHolder does not read it.
        return R.layout.listitem_message_noti_coupon_item
    }

    override fun getCollapseText(): String {
        return "收起优惠券"
    }
}
