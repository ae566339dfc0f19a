/*
 * Lays out a row holding a variable number of card views, taken from the item view's direct
 * children, and gives each card an equal share of the screen's short side. Each refresh collects
 * the card slots again and registers the whole holder for exposure, then binds, sizes and
 * registers every card that has data, unless cardPosition is -1. Slots without data are hidden.
 * Subclasses decide how non-card children are hidden, the fallback aspect ratio, and whether text
 * is shown below the cover.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.cyvetec.comic.business.find.recmd2.ICardViewModel
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.KCardVHManager
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.view.KKCardView
import com.cyvetec.comic.track.content.FindContentTracker
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.collector.exposure.Exposure
import com.cyvetec.library.collector.exposure.Section
import com.cyvetec.utils.BaseClient

abstract class VariableNumCardVH(
    container: IKCardContainer,
    context: Context,
    itemView: View
) : ICardVH(container, context, itemView) {

    protected val cardViews = mutableListOf<KKCardView>()
    private var cardWidth = 0

    init {
        // the card children are collected once; the screen width is split among them
        val cardCount = collectCardViews(itemView).coerceAtLeast(1)
        // The coerce stops a division by zero when there are no card children. For example, with a
        // short side of 360 px, three cards, 8 px spacing and 12 px padding, the width is (360 -
        // 16 - 24) / 3 = 106 after integer division.
        cardWidth = (BaseClient.getShortSide() - (cardCount - 1) * itemSpacing - edgePadding * 2) / cardCount
    }

    override fun refresh() {
        val cnt = cardViews.size
        prepareCards()
        val exposureExpRange = cardPosition
        // -1: no exposure tracking for this card
        if (exposureExpRange != -1) {
            // Registers the whole holder as one section keyed by its adapter position.
            val s = Section.create(adapterPosition).addView(itemView).isTotalHolder(true)
            exposureHandler?.register(s, true, exposureExpRange)
        }
        if (cardViews.size >= 0) {
            for (vIdx in 0..(cardViews.size - 1)) {
                val v = cardViews[vIdx]
                val vm = Utility.getOrNull(cardData.cardList, vIdx)
                if (vm != null) {
                    v.visibility = View.VISIBLE
                    v.bindModel(vm)
                    v.container = container
                    v.setCardSize(
                        cardWidth,
                        calculateCardWidth(cnt, vm)
                    )

                    if (showCoverBelowText()) {
                        v.coverBelowTxtContent.setTexts(vm.cardViewModel?.title, vm.cardViewModel?.subTitle)
                    }

                    if (exposureExpRange != -1) {
                        // expPos is 1-based, so the first card of the group gets 1.
                        vm.cardViewModel?.expPos = cardData.groupViewModel.indexOfCard(vm.cardViewModel) + 1
                        val s =
                            Section.create(vIdx).addView(v).exposure(vm.cardViewModel as Exposure?)
                        exposureHandler?.register(s, exposureExpRange, adapterPosition)
                    }

                    v.refresh()
                } else {
                    // INVISIBLE rather than GONE keeps the empty slot's space, so the other cards
                    // keep their width and position.
                    v.visibility = View.INVISIBLE
                }

                // Tracking runs for every slot, including empty ones, which pass a null model.
                FindContentTracker.trackFindContent(v, vm, vm?.cardViewModel as CardChildViewModel?)
            }
        }
    }

    /** Collects the card slots again, so placeholders are reset to the current layout on each bind. */
    protected open fun prepareCards() {
        // The list must be cleared first, because collectCardViews only appends; otherwise each
        // refresh would duplicate the slots.
        cardViews.clear()
        collectCardViews(itemView)
    }

    open fun collectCardViews(view: View): Int {
        var validNum = 0
        if (view !is ViewGroup) return validNum
        for (idx in 0..(view.childCount - 1)) {
            val childView = view.getChildAt(idx)
            val isCard = childView is KKCardView
            if (isCard) {
                // Inserting at validNum appends cards in child order; only direct children are
                // inspected, not nested ones.
                cardViews.add(validNum, childView as KKCardView)
                validNum++
            }
            if (!isCard) {
                val keepsPlaceholder = keepsPlaceholder()
                if (keepsPlaceholder) childView.visibility = View.INVISIBLE
                if (!keepsPlaceholder) childView.visibility = View.GONE
            }
        }
        return validNum
    }

    private fun calculateCardWidth(cnt: Int, vm: ICardViewModel): Int {
        val card = vm.cardViewModel
        // This returns the height passed to setCardSize. A lone card with a known nonzero size
        // keeps its own ratio: a 300x150 card gives ratio 2, so a cardWidth of 320 gives a height
        // of 160. Any other case uses the subclass aspect ratio.
        return if (cnt == 1 && card != null && card.width != null && card.width != 0 && card.height != null && card.height != 0) {
            val ratio = card.width?.toFloat()?.div((card.height?.toFloat() ?: 1f))
            (cardWidth / ratio!!).toInt()
        } else KCardVHManager.computeHeightByRatio(cardWidth, vm, getAspectRatio())
    }

    abstract fun keepsPlaceholder(): Boolean

    abstract fun getAspectRatio(): Float

    abstract fun showCoverBelowText(): Boolean

    companion object {
        private val itemSpacing = 8.dp()
        private val edgePadding = 12.dp()
    }
}
