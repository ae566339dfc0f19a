/*
 * Renders a row of CardChildViewModel entries, each as a CategoryHorizontalScrollItemView,
 * optionally followed by one trailing "more" cell when hasMore is set. getItemCount adds that
 * extra cell, getItemViewType marks the last position as type 1, and onCreateViewHolder inflates
 * type 1 as MoreCardVH and every other position as SingleCardVH. Clicks on either kind of cell
 * reach the cardActionListener after a TeenageAspect check, wrapped in TrackAspect before and
 * after calls. Callers set cardList, hasMore and showSubLevel directly, and none of these setters
 * notifies the adapter.
 */
package com.cyvetec.comic.business.find.recmd2.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.comic.business.find.recmd2.IKCardActionListener
import com.cyvetec.comic.business.find.recmd2.OnBindViewHolderListener
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.view.CategoryHorizontalScrollItemView
import com.cyvetec.comic.business.find.theme.FindThemeManager
import com.cyvetec.comic.business.sublevel.util.SubLevelHelper
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.comic.track.content.FindContentTracker
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.homefind.R
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.CommonClickTracker
import com.cyvetec.track.horadric.aop.TrackAspect

class CategoryHorizontalScrollAdapter(
    private val cardActionListener: IKCardActionListener<CardChildViewModel?>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var cardList: List<CardChildViewModel?>? = null

    var listener: OnBindViewHolderListener? = null

    var hasMore: Boolean = false

    var showSubLevel: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            SingleCardVH(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.listitem_find2_category_horizontal_scroll_item,
                        parent,
                        false
                    )
            )
        } else {
            MoreCardVH(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.listitem_find2_more_card, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SingleCardVH) {
            // A null list or a null entry at this position returns early, leaving a recycled view
            // with the content of its previous bind.
            val card = cardList?.get(position) ?: return

            val categoryItemView: CategoryHorizontalScrollItemView =
                holder.itemView.findViewById(R.id.categoryItemView)
            categoryItemView.setCover(card.image)
            categoryItemView.setTitle(card.title)
            categoryItemView.setSubTitle(card.subTitle)
            //标签处理
            val recommendText = card.labelDetail?.strategyRecommend?.text
            // The recommend text and the left-bottom tip are mutually exclusive: the unused slot
            // is set to an empty string so a recycled view does not keep stale text.
            if (!TextUtils.isEmpty(recommendText)) {
                categoryItemView.setRecommendText(recommendText)
                categoryItemView.setBottomTipText("")
            } else {
                categoryItemView.setBottomTipText(card.labelDetail?.leftBottom)
                categoryItemView.setRecommendText("")
            }

            categoryItemView.setOnClickListener { v ->
                if (TeenageAspect.isClickAllowed(v)) {
                    return@setOnClickListener
                }
                TrackAspect.onViewClickBefore(v)
                // position is captured when the row is bound, so it reflects the row's place at
                // the last bind.
                cardActionListener.onCardAction(card, position)
                TrackAspect.onViewClickAfter(v)
            }

            listener?.onViewBound(holder.itemView, card, position)

            // Theme colours are resolved from the default greys only when the theme is enabled;
            // otherwise the colours from the layout stay in place.
            if (FindThemeManager.isThemeEnabled()) {
                categoryItemView.setTitleColor(FindThemeManager.resolveFontColor(UIUtil.getColorById(R.color.color_333333)))
                categoryItemView.setSubTitleColor(FindThemeManager.resolveSecondaryColor(UIUtil.getColorById(R.color.color_999999)))
            }
            if (showSubLevel) {
                // The rank is 1-based: position 0 shows rank 1 with the icon for 1.
                categoryItemView.setRank(SubLevelHelper.getRankIcon(position + 1), position + 1)
            }
            // Tracking data is attached to the item view on every bind, so a recycled view carries
            // the current card and position.
            ComicContentTracker.addItemPos(holder.itemView, position)
            FindContentTracker.trackFindContent(holder.itemView, card, card, false)
            CommonClickTracker.clkBindData(holder.itemView)
        } else {
            val moreView: TextView = holder.itemView.findViewById(R.id.moreView)
            moreView.setOnClickListener { v ->
                if (TeenageAspect.isClickAllowed(v)) {
                    return@setOnClickListener
                }
                TrackAspect.onViewClickBefore(v)
                // The more cell reports a null card with a fixed position of 1 rather than its own
                // adapter position.
                cardActionListener.onCardAction(null, 1)
                TrackAspect.onViewClickAfter(v)
            }
        }
    }

    override fun getItemCount(): Int {
        return (cardList?.run {
            // Example: 5 cards with hasMore gives 6, without it gives 5; a null list gives 0 even
            // when hasMore is true, so the more cell appears only alongside a non-null list.
            size + if (hasMore) 1 else 0
        }) ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // itemCount already includes the extra cell, so with 5 cards and hasMore only position 5
        // is type 1.
        if (hasMore && position == itemCount - 1) {
            return 1
        }
        return 0
    }

    class SingleCardVH(itemView: View) : RecyclerView.ViewHolder(itemView)
    class MoreCardVH(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {}

}
