/*
 * Binds horizontally scrolled cards with a 100.dp cover, a height computed at ratio 1.34f, and
 * plain title and subtitle texts. It follows the same bind order as the other
 * BaseScrollCardAdapter subclasses: exposure report, model binding, sizing, texts, optional label
 * styling, refresh(), then tracking. When FindAbTest.isFChaseEnabled() is true, a delegate built
 * from the model's labelDetail.subTitle is installed on the card view to style its label.
 */
package com.cyvetec.comic.business.find.recmd2.adapter

import android.graphics.drawable.GradientDrawable
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.business.find.abTest.FindAbTest
import com.cyvetec.comic.business.find.recmd2.ICardViewModel
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.KCardVHManager
import com.cyvetec.comic.business.find.recmd2.holder.SingleCardVH
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.view.KKCardView
import com.cyvetec.comic.librarybusinesscomicbase.IKKCardViewLabelImpl
import com.cyvetec.comic.librarybusinesscomicbase.KKCardViewLabelStyle
import com.cyvetec.comic.librarybusinesscomicbase.LabelDetail
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.comic.track.content.FindContentTracker
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.collector.exposure.ExposureContent

/**
 * 横向的OGV适配器
 */
class ScrollCardOGVAdapter(container: IKCardContainer) :
    BaseScrollCardAdapter(container) {

    /**
     * Fixed cover width for every item; heights are derived from it per card.
     */
    private val coverWidth: Int = 100.dp

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SingleCardVH) {
            val cardViewModel = getCardList()!![position]
            if (cardViewModel is ExposureContent) {
                listener?.onViewBound(holder.itemView, cardViewModel, position)
            }
            // The extension below is called on this receiver, so HorizontalScrollKKCardView must
            // be a KKCardView.
            holder.itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView).run {
                bindModel(cardViewModel)
                this.container = this@ScrollCardOGVAdapter.container
                setCoverSize(
                    coverWidth,
                    KCardVHManager.computeHeightByRatio(coverWidth, cardViewModel, 1.34f)
                )
                coverBelowTxtContent.setTexts(
                    cardViewModel.cardViewModel?.title,
                    cardViewModel.cardViewModel?.subTitle
                )
                // 设置卡片标签样式
                if (FindAbTest.isFChaseEnabled()) {
                    // Installed before refresh(), and only while the flag is on.
                    setKKCardViewLabelStyle(cardViewModel)
                }
                refresh()
            }
            // Looks up the same card view again. Position and content tracking are registered on
            // the card view rather than on itemView.
            ComicContentTracker.addItemPos(
                holder.itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView),
                position
            )
            FindContentTracker.trackFindContent(
                holder.itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView),
                cardViewModel,
                cardViewModel.cardViewModel as CardChildViewModel?,
                false
            )
        }
    }

    /**
     * [setKKCardViewLabelStyle] 设置标签样式
     */
    private fun KKCardView.setKKCardViewLabelStyle(model: ICardViewModel) {
        // Nothing is installed when cardViewModel, labelDetail or subTitle is null.
        model.cardViewModel?.labelDetail?.subTitle?.let { detail ->
            setLabelStyleDelegate(object : IKKCardViewLabelImpl() {
                // Ignores the visible and labelDetail arguments and builds the style from the
                // captured detail on every call.
                override fun createLabelStyle(
                    visible: Boolean,
                    labelDetail: LabelDetail?
                ): KKCardViewLabelStyle =
                    KKCardViewLabelStyle().apply {
                        subText = detail.text
                        // Text and background colors both come from color strings in the model,
                        // parsed with parseColorSafe.
                        textColor = UIUtil.parseColorSafe(detail.fontColor)
                        leftMargin = 6.dp
                        topMargin = 6.dp
                        paddingLeft = 4.dp
                        paddingRight = 4.dp
                        paddingTop = 1.dp
                        paddingTop = 1.dp
                        // Rounded rectangle with 2.dp corners, filled with the parsed
                        // backgroundColor.
                        background =
                            GradientDrawable().apply {
                                setColor(UIUtil.parseColorSafe(detail.backgroundColor))
                                cornerRadius = (2.dp).toFloat()
                            }
                    }
            })
        }

    }
}
