/*
 * Shows up to six ranked entries of one card in six fixed NewRankItemView slots and passes a
 * tapped entry to the card action listener. Call setCardViewModel before bindItems. bindItems
 * reads bannerChildren at indexes 0 to 5 into the matching slots. onClick turns the tapped view id
 * back into the same index, looks up the same child again, and hands it with that index to
 * onCardAction. Past the TeenageAspect check, every exit of onClick pairs
 * TrackAspect.onViewClickBefore with onViewClickAfter.
 */
package com.cyvetec.comic.business.find.recmd2.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.business.find.recmd2.IKCardActionListener
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.view.NewRankItemView
import com.cyvetec.comic.business.sublevel.util.SubLevelHelper
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.comic.track.content.FindContentTracker
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.CommonClickTracker
import com.cyvetec.track.horadric.aop.TrackAspect

// 新版榜单卡 ViewHolder
class NewRankViewHolder(
    private val cardActionListener: IKCardActionListener<CardChildViewModel>,
    view: View
) : RecyclerView.ViewHolder(view), View.OnClickListener {

    /**
     * Shared by bindItems and onClick; while it is null, bindItems draws nothing and clicks are
     * ignored.
     */
    private var cardViewModel: CardViewModel? = null

    private val item1: NewRankItemView by bindView<NewRankItemView>(this, R.id.item1)
    private val item2: NewRankItemView by bindView<NewRankItemView>(this, R.id.item2)
    private val item3: NewRankItemView by bindView<NewRankItemView>(this, R.id.item3)
    private val item4: NewRankItemView by bindView<NewRankItemView>(this, R.id.item4)
    private val item5: NewRankItemView by bindView<NewRankItemView>(this, R.id.item5)
    private val item6: NewRankItemView by bindView<NewRankItemView>(this, R.id.item6)

    /**
     * Each slot gets this holder as its click listener and a cover size from
     * FindNewRankAdapter.itemWidth, once per holder rather than on every bind.
     */
    init {
        initItem(item1)
        initItem(item2)
        initItem(item3)
        initItem(item4)
        initItem(item5)
        initItem(item6)
    }

    private fun initItem(view: NewRankItemView) {
        view.setOnClickListener(this)
        view.setCoverSize(FindNewRankAdapter.itemWidth)
    }

    /**
     * Only stores the model; the slots keep their old content until bindItems runs.
     */
    fun setCardViewModel(cardViewModel: CardViewModel?) {
        this.cardViewModel = cardViewModel
    }

    fun bindItems() {
        if (cardViewModel == null) {
            return
        }

        bindItem(item1, 0)
        bindItem(item2, 1)
        bindItem(item3, 2)
        bindItem(item4, 3)
        bindItem(item5, 4)
        bindItem(item6, 5)
    }

    /**
     * position is a zero-based index into bannerChildren. A missing entry makes the slot
     * INVISIBLE, not GONE, so it still takes up its space in the layout.
     */
    private fun bindItem(view: NewRankItemView, position: Int) {
        val newRankChildData = Utility.getOrNull(cardViewModel?.bannerChildren, position)
        if (newRankChildData == null) {
            view.visibility = View.INVISIBLE
            return
        }

        view.visibility = View.VISIBLE

        // The rank shown is one-based: index 0 shows "1" with the rank-1 background, and index 5
        // shows "6".
        val rankPosition = position + 1
        view.setTopTipBackground(SubLevelHelper.getRankBackground(rankPosition))
        view.setTopTipText(rankPosition.toString())

        view.setBottomTipText(newRankChildData.labelDetail?.rightBottom)
        view.setRightTopIcon(newRankChildData.labelDetail?.rightTop)

        // Only the first icon entry is used; a null or empty iconList gives a null icon and null
        // text.
        val iconData = newRankChildData.iconList?.firstOrNull()
        view.setRankIcon(iconData?.icon)
        view.setRankText(iconData?.message)

        view.setTitle(newRankChildData.title)
        view.setCover(newRankChildData.image)

        // Tracking gets the zero-based index, not the one-based rank shown in the slot.
        ComicContentTracker.addItemPos(view, position)
        FindContentTracker.trackFindContent(
            view,
            newRankChildData,
            newRankChildData,
            false
        )

        CommonClickTracker.clkBindData(view)
    }

    override fun onClick(v: View) {
        if (TeenageAspect.isClickAllowed(v)) {
            return
        }
        TrackAspect.onViewClickBefore(v)
        if (cardViewModel == null) {
            TrackAspect.onViewClickAfter(v)
            return
        }

        // These ids map to the same indexes that bindItems uses, so a tap reaches the child drawn
        // in that slot. Any other id gives -1 and is ignored.
        val clickPosition = when (v.id) {
            R.id.item1 -> 0
            R.id.item2 -> 1
            R.id.item3 -> 2
            R.id.item4 -> 3
            R.id.item5 -> 4
            R.id.item6 -> 5
            else -> -1
        }
        if (clickPosition < 0) {
            TrackAspect.onViewClickAfter(v)
            return
        }

        // The list is read again at click time, so if it has fewer entries than the tapped index
        // the click does nothing.
        val newRankChildData = Utility.getOrNull(cardViewModel?.bannerChildren, clickPosition)
        if (newRankChildData == null) {
            TrackAspect.onViewClickAfter(v)
            return
        }

        cardActionListener.onCardAction(newRankChildData, clickPosition)
        TrackAspect.onViewClickAfter(v)
    }

}
