/*
 * Binds each card model from getCardList into the HorizontalScrollKKCardView inside a
 * SingleCardVH; other holder types are left untouched. In order, a bind reports exposure, attaches
 * the model and container, and sizes the cover from a fixed width. It then fills the text below
 * the cover, adds a publish label when FindAbTest allows it, redraws the view, and registers item
 * tracking. The text comes either from title and subTitle or from an unread-update count,
 * depending on subTitleType.
 */
package com.cyvetec.comic.business.find.recmd2.adapter

import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.business.find.abTest.FindAbTest
import com.cyvetec.comic.business.find.recmd2.ICardViewModel
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.KCardVHManager
import com.cyvetec.comic.business.find.recmd2.holder.SingleCardVH
import com.cyvetec.comic.business.find.recmd2.view.KKCardView
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.comic.track.content.FindContentTracker
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.collector.exposure.ExposureContent

class ScrollCardAdapter(container: IKCardContainer):
    BaseScrollCardAdapter(container) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SingleCardVH) {
            // The card list must be non-null and cover position, because the !! and the index
            // throw otherwise.
            val model = getCardList()!![position]
            // Only models that implement ExposureContent are passed to the exposure listener.
            if (model is ExposureContent) {
                listener?.onViewBound(holder.itemView, model, position)
            }
            holder.itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView).bindModel(model)
            holder.itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView).container = container
            // The width is the fixed COVER_WIDTH; the height comes from
            // KCardVHManager.computeHeightByRatio using that width, the model and 1.59f.
            holder.itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView)
                .setCoverSize(COVER_WIDTH, KCardVHManager.computeHeightByRatio(COVER_WIDTH, model, 1.59f))
            // subTitleType 1 swaps the subtitle for an update count, or a no-update string when
            // unreadComicIds is null or empty.
            val isChase = (model.cardViewModel?.subTitleType == 1)
            if (isChase) {
                holder.itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView).coverBelowTxtContent.setTitleText(model.cardViewModel?.title)
                // Example: three unread comic ids format update_comic_num with 3; zero ids show
                // my_fav_cancel_no_update instead.
                val size = Utility.size(model.cardViewModel?.unreadComicIds)
                if (size > 0) {
                    holder.itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView).coverBelowTxtContent.setSubText(UIUtil.getFormattedString(R.string.update_comic_num, size))
                } else {
                    holder.itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView).coverBelowTxtContent.setSubText(UIUtil.getStringById(R.string.my_fav_cancel_no_update))
                }
            }
            // Non-chase cards set the title and subtitle together.
            if (!isChase) {
                holder.itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView).coverBelowTxtContent
                    .setTexts(model.cardViewModel?.title, model.cardViewModel?.subTitle)
            }
            // When the flag is on, the publish label is set as well, after the text is filled.
            if (FindAbTest.isFChaseEnabled()) {
                bindSubTitle(holder.itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView), model)
            }
            // refresh runs after every setter, so the view draws with the values set above.
            holder.itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView).refresh()
            // The tracked position is the zero-based adapter position.
            ComicContentTracker.addItemPos(holder.itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView), position)
            FindContentTracker.trackFindContent(holder.itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView), model, model.cardViewModel, false)
        }
    }

    /**
     * A missing subTitle label passes null text and colours to setPublishLabelText.
     */
    private fun bindSubTitle(view: KKCardView, model: ICardViewModel) {
        val tag = model.cardViewModel?.labelDetail?.subTitle
        view.coverBelowTxtContent.setPublishLabelText(tag?.text, tag?.backgroundColor, tag?.fontColor)
    }

    /**
     * Converted from dp to pixels once, when the adapter is constructed, and used for every bind.
     */
    private val COVER_WIDTH = dp2px(140)

}
