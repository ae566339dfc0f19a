/*
 * Bottom toggle row of a group list. While the adapter is capped, bind shows a highlighted count
 * with a down arrow; otherwise it shows a collapse-all label with an up arrow. A tap flips the
 * adapter's expanded flag and rebuilds the nested list with notifyDataSetChanged, which rebinds
 * this holder in its new state. Each tap and each capped bind sends MsgNoticeTrack events labeled
 * with these strings.
 */
package com.cyvetec.comic.lib.message.adapter.holder.group

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.lib.message.R
import com.cyvetec.comic.lib.message.model.MessageNotiGroupItem
import com.cyvetec.comic.lib.message.util.MsgNoticeTrack
import com.cyvetec.comic.lib.message.util.UIUtil
import com.cyvetec.comic.lib.message.util.span.KKTextSpanBuilder
import com.cyvetec.library.ui.KKSingleLineTextView

class NotiGroupItemBottomer(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var group: MessageNotiGroupItem? = null
    var adapter: BaseGroupAdapter? = null
        private set

    fun bind(item: MessageNotiGroupItem?, adapter: BaseGroupAdapter?) {
        this.group = item
        this.adapter = adapter
        // Both labels are built before the listener, so it tracks with this bind's strings. The
        // count uses the full notis size, for example 5 even when only two rows show.
        val folderCouponBtnName: String = adapter?.getCollapseText() ?: "收起私信"
        val unfolderCouponBtnName: String =
            UIUtil.getFormattedString(adapter?.getTextRes()
                ?: R.string.vip_msg_kkb_amount, item?.notis?.size)
        // The threshold falls back to 2 without an adapter. A group below it hides the toggle row
        // entirely.
        if ((item?.notis?.size ?: 0) >= ((adapter?.getMaxVisibleCount() ?: 2))) {
            itemView.findViewById<RelativeLayout>(R.id.moreLayout).visibility = View.VISIBLE
            if (adapter?.isExpanded() == true) {
                showExpandText(unfolderCouponBtnName)
            } else {
                itemView.findViewById<KKSingleLineTextView>(R.id.moreText).text = "收起全部"
                itemView.findViewById<ImageView>(R.id.moreArrow)
                    .setImageDrawable(UIUtil.getDrawable(R.drawable.ic_arrow_up_drak_black))
                // Clears the negative margin that applyCollapseMargin may have set while the row
                // was shown capped.
                itemView.findViewById<RelativeLayout>(R.id.moreLayout).layoutParams.apply {
                    (this as? RecyclerView.LayoutParams)?.topMargin = 0
                }
            }
        } else {
            itemView.findViewById<RelativeLayout>(R.id.moreLayout).visibility = View.GONE
        }

        // The listener captures the adapter passed to bind, not the property.
        itemView.findViewById<RelativeLayout>(R.id.moreLayout).setOnClickListener {
            // 展开收起
            if (adapter?.isExpanded() == true) {
                adapter.setExpanded(false)
            } else {
                adapter?.setExpanded(true)
            }
            adapter?.notifyDataSetChanged()

            // This is checked after the flip. A list just capped tracks the collapse label. A list
            // just opened tracks the count label as an event and the collapse label as a page.
            if (adapter?.isExpanded() == true) {
                MsgNoticeTrack.trackEvent(folderCouponBtnName)
            } else {
                MsgNoticeTrack.trackEvent(unfolderCouponBtnName)
                MsgNoticeTrack.trackPage(folderCouponBtnName)
            }
        }
    }

    private fun showExpandText(unfolderCouponBtnName: String) {
        KKTextSpanBuilder.create(
            UIUtil.getFormattedString(
                adapter?.getHighlightTextRes()
                    ?: R.string.vip_msg_kkb_amount_highlight,
                group?.notis?.size
            )
        )
            .addPattern('#')
            .addFilterChar('#')
            .setSelectedTextColor(R.color.color_FF751A)
            .applyTo(itemView.findViewById<KKSingleLineTextView>(R.id.moreText))
        itemView.findViewById<KKSingleLineTextView>(R.id.moreText).visibility = View.VISIBLE
        itemView.findViewById<ImageView>(R.id.moreArrow).visibility = View.VISIBLE
        itemView.findViewById<ImageView>(R.id.moreArrow)
            .setImageDrawable(UIUtil.getDrawable(R.drawable.ic_arrow_down_drak_black))
        applyCollapseMargin()
        MsgNoticeTrack.trackPage(unfolderCouponBtnName)
    }

    private fun applyCollapseMargin() {
        // No limit, the base default, leaves the margin as it was; the coupon adapter's 40 gives
        // -dpToPx(40). The margin changes only when moreLayout's params are
        // RecyclerView.LayoutParams.
        val limit = adapter?.getCollapseLimit() ?: return
        itemView.findViewById<RelativeLayout>(R.id.moreLayout).layoutParams.apply {
            (this as? RecyclerView.LayoutParams)?.topMargin = -UIUtil.dpToPx(limit.toFloat())
        }
    }
}
