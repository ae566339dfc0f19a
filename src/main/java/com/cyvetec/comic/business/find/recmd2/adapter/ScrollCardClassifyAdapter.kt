/*
 * Binds each card in a horizontally scrolled row to a HorizontalScrollKKCardView and picks its
 * texts by the card's displayType. BaseScrollCardAdapter supplies the card list, listener and
 * container. Each bind runs in a fixed order: report exposure, bind the model, size the cover,
 * fill the texts, call refresh(), then register tracking. Cards with displayType 1 show their
 * title and an unread-update line. All other cards show title and subtitle in two fixed colors.
 */
package com.cyvetec.comic.business.find.recmd2.adapter

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.KCardVHManager
import com.cyvetec.comic.business.find.recmd2.holder.SingleCardVH
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.comic.track.content.FindContentTracker
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.collector.exposure.ExposureContent

/**
 * 分类卡片adapter
 */
class ScrollCardClassifyAdapter(container: IKCardContainer) :
    BaseScrollCardAdapter(container) {

    /**
     * Every item uses this cover width, so covers in the row line up in width while their heights
     * vary per card.
     */
    private val coverWidth: Int = 140.dp

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SingleCardVH) {
            // Assumes getCardList() is non-null whenever an item is bound; the !! throws
            // otherwise.
            val cardViewModel = getCardList()!![position]
            if (cardViewModel is ExposureContent) {
                // Only models that implement ExposureContent are reported to the listener; others
                // are bound without an exposure callback.
                listener?.onViewBound(holder.itemView, cardViewModel, position)
            }
            holder.itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView).run {
                bindModel(cardViewModel)
                this.container = this@ScrollCardClassifyAdapter.container
                // The height comes from computeHeightByRatio with width 140.dp and ratio 1.59f, so
                // it can vary with the card model.
                setCoverSize(
                    coverWidth,
                    KCardVHManager.computeHeightByRatio(coverWidth, cardViewModel, 1.59f)
                )
                coverBelowTxtContent.setSubVisibility(Utility.isTrue(cardViewModel.groupViewModel?.showItemSubTitle))
                // 我的关注数据
                val isMyFav = cardViewModel.cardViewModel?.displayType == 1
                if (isMyFav) {
                    coverBelowTxtContent.setTitleText(cardViewModel.cardViewModel?.title)
                    // For example, 3 unread IDs give update_comic_num formatted with 3, while 0
                    // falls to the no-update string.
                    val unreadCount = Utility.size(cardViewModel.cardViewModel?.unreadComicIds)
                    if (unreadCount > 0) {
                        coverBelowTxtContent.setSubText(
                            UIUtil.getFormattedString(
                                R.string.update_comic_num,
                                unreadCount
                            )
                        )
                    } else {
                        coverBelowTxtContent.setSubText(UIUtil.getStringById(R.string.my_fav_cancel_no_update))
                    }
                }
                // isMyFav is computed once, so this check and the one above are exclusive and
                // exactly one text path runs.
                if (!isMyFav) { // 非我的关注
                    coverBelowTxtContent.setTextsWithColor(
                        cardViewModel.cardViewModel?.title,
                        cardViewModel.cardViewModel?.subTitle,
                        ContextCompat.getColor(holder.itemView.context, R.color.color_ffffff),
                        ContextCompat.getColor(holder.itemView.context, R.color.color_999999)
                    )
                }
                // Called only after the model, size and texts are all set.
                refresh()
                // Only the item at index size - 1 gets the 12 dp right margin; with 5 cards that
                // is position 4.
                if (!getCardList().isNullOrEmpty() && position == getCardList()!!.size - 1) { // 最后一个
                    val lp = layoutParams as RecyclerView.LayoutParams
                    lp.rightMargin = UIUtil.dp2px(12f)
                    layoutParams = lp
                }
            }
            ComicContentTracker.addItemPos(holder.itemView, position)
            // The cast to CardChildViewModel? throws ClassCastException if the child model is
            // non-null and of another type.
            FindContentTracker.trackFindContent(
                holder.itemView,
                cardViewModel,
                cardViewModel.cardViewModel as CardChildViewModel?,
                false
            )
        }
    }
}
