/*
 * Binds a hot-search card that shows the first two entries of listItem.cardList in two fixed item
 * views, each with cover, title, rank icon, rank text and a rank number. refresh registers the
 * whole card for exposure. bindItem then fills each view and registers it as a child section when
 * the card has a top-level position. A click on either view maps to index 0 or 1 and runs the same
 * lookup. An index with no card therefore does nothing on click and binds null values.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View
import androidx.annotation.LayoutRes
import com.cyvetec.comic.business.find.FindModuleClickPresent
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.model.GroupViewModel
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.comic.business.find.recmd2.view.HotSearchItemView
import com.cyvetec.comic.business.sublevel.util.SubLevelHelper
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.comic.track.content.FindContentTracker
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.collector.exposure.Section
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.CommonClickTracker
import com.cyvetec.track.horadric.aop.TrackAspect

class HotSearchVH(container: IKCardContainer, context: Context, itemView: View) :
    ICardVH(container, context, itemView),
    View.OnClickListener {
    companion object {
        @LayoutRes
        var layoutRes: Int = R.layout.listitem_find2_hot_search
    }

    /**
     * Bound to cardList index 0 and 1 respectively, both in bindItem and in onClick.
     */
    private val item1View: HotSearchItemView by bindView(R.id.item1)
    private val item2View: HotSearchItemView by bindView(R.id.item2)

    init {
        item1View.setOnClickListener(this)
        item2View.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A true result from this check ends handling before any tracking or action.
        if (TeenageAspect.isClickAllowed(v)) {
            return
        }
        // The track calls bracket the dispatch; any id other than item1 or item2 reaches only the
        // after call.
        TrackAspect.onViewClickBefore(v)
        when (v?.id) {
            R.id.item1 -> onItemClick(0)
            R.id.item2 -> onItemClick(1)
        }
        TrackAspect.onViewClickAfter(v)
    }

    private fun onItemClick(index: Int) {
        val viewModel = Utility.getOrNull(listItem.cardList, index)?.cardViewModel
        val groupModel: GroupViewModel? = viewModel?.groupViewModel
        // groupModel is null when there is no card at this index or the card has no group.
        if (groupModel?.isRefresh == true) {
            // Only groups marked isRefresh record their moduleId on the presenter before the click
            // is handled.
            container?.findPresent?.setClickModuleId(viewModel?.groupViewModel?.moduleId)
        }
        // Runs in this order: report the click, track the tab click, run the cover action, then
        // track the child click. All of it is skipped when no card exists at index.
        viewModel?.run {
            FindModuleClickPresent.reportCardClick(this, container)
            FindTracker.trackTabClick(
                this@run,
                null,
                container.findTrack?.pageNameOrNone,
                Utility.isTrue(container.findTrack?.isTrackEnabled),
                container.findTrack?.thirdTabName
            )
            container?.findPresent?.performCoverAction(context, this)
            FindTracker.trackChildItemClick(this)
        }

    }


    override fun refresh() {
        val parentPosition = topLevelPosition()
        if (parentPosition != -1) {
            val section = Section.create(adapterPosition)
                .addView(itemView)
                .isTotalHolder(true)
            exposureHandler?.register(section, true, parentPosition)
        }
        // Both views are bound even when parentPosition is -1; only exposure registration depends
        // on it.
        bindItem(item1View, 0, parentPosition)
        bindItem(item2View, 1, parentPosition)
    }

    private fun bindItem(view: HotSearchItemView, index: Int, parentPosition: Int) {
        val itemModel = Utility.getOrNull(listItem.cardList, index)?.cardViewModel
        view.setCover(itemModel?.image)
        view.setTitle(itemModel?.title)
        // Only the first entry of iconList is shown; an empty or null list passes null for both
        // icon and text.
        val icon = itemModel?.iconList?.firstOrNull()
        view.setRankIcon(icon?.icon)
        view.setRankText(icon?.message)
        if (parentPosition != -1) {
            // 1-based like the grid holder: index 0 reports expPos 1.
            itemModel?.expPos = index + 1
            val section = Section.create(index)
                .addView(view)
                .exposure(itemModel)
            exposureHandler?.register(
                section,
                parentPosition,
                adapterPosition
            )
        }
        // The rank comes from the model's own position, not from index, so it can differ from the
        // slot the card sits in.
        setRankNumber(view, itemModel?.position)
        view.run {
            // Falls back to position 0 when there is no model or no position.
            ComicContentTracker.addItemPos(this, itemModel?.position ?: 0)
            FindContentTracker.trackFindContent(
                this,
                itemModel,
                itemModel,
                false
            )
            CommonClickTracker.clkBindData(this)
        }
    }

    private fun setRankNumber(view: HotSearchItemView, index: Int?) {
        // No position clears the rank, with empty text and background resource 0.
        if (index == null) {
            view.setRankNumberText("")
            view.setRankNumberBackground(0)
            return
        }
        // Position is 0-based; position 0 shows rank 1 and the tag icon chosen for rank 1.
        val rank = index + 1
        view.setRankNumberText(rank.toString())
        view.setRankNumberBackground(SubLevelHelper.getRankTagIconRes(rank))
    }
}
