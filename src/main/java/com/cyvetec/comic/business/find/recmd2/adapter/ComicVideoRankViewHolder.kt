/*
 * Shows one card as six fixed item slots, filling slot i from the card's i-th banner child. A slot
 * with no child is hidden. Each slot reports its position and exposure to the content trackers on
 * every bind. Clicking a filled slot sends a tab-click event for the whole card and then navigates
 * through the child's action. cardViewModel must be set before bindItems is called, and the click
 * handler reads it again when the click happens.
 */
package com.cyvetec.comic.business.find.recmd2.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.comic.business.find.recmd2.view.ComicVideoItemView
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.comic.track.content.FindContentTracker
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.tracker.route.KKTrackPageManger
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.CommonClickTracker
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * <p>
 * 漫剧垂直排行榜
 */
class ComicVideoRankViewHolder(
    val container: IKCardContainer,
    val context: Context,
    view: View
) : RecyclerView.ViewHolder(view) {

    /**
     * The six slots map to child indices 0 to 5; any children after the sixth are never shown.
     */
    private val item1 by bindView<ComicVideoItemView>(R.id.item1)
    private val item2 by bindView<ComicVideoItemView>(R.id.item2)
    private val item3 by bindView<ComicVideoItemView>(R.id.item3)
    private val item4 by bindView<ComicVideoItemView>(R.id.item4)
    private val item5 by bindView<ComicVideoItemView>(R.id.item5)
    private val item6 by bindView<ComicVideoItemView>(R.id.item6)

    /**
     * Assigned by the caller before bindItems. The click handler re-reads this field at click
     * time, so reassigning it changes what a later click tracks.
     */
    var cardViewModel: CardViewModel? = null

    /**
     * Returns without touching any slot when no model is set, so the slots keep whatever they
     * showed before.
     */
    fun bindItems() {
        cardViewModel ?: return
        bindItem(item1, 0)
        bindItem(item2, 1)
        bindItem(item3, 2)
        bindItem(item4, 3)
        bindItem(item5, 4)
        bindItem(item6, 5)
    }

    private fun bindItem(target: ComicVideoItemView, itemPosition: Int) {
        // Missing indices give null. For example, with four children, item5 and item6 get null
        // here and are hidden below.
        val itemModel = Utility.getOrNull(cardViewModel?.bannerChildren, itemPosition)

        // Tracking runs before the null check, so empty slots still get their position and
        // exposure data refreshed.
        trackItemBind(target, itemModel, itemPosition)
        if (itemModel == null) {
            // INVISIBLE rather than GONE keeps the slot's space, so the remaining slots do not
            // shift when a card has fewer than six children.
            target.visibility = View.INVISIBLE
            return
        }
        target.visibility = View.VISIBLE
        target.bindData(itemModel, itemPosition)
        // Each bind replaces the listener on a reused view, so a click always uses the child
        // captured for the current bind.
        target.setOnClickListener {
            if (TeenageAspect.isClickAllowed(it)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(it)

            val model = cardViewModel
            if (model != null) {
                // The last argument joins the module type name and the card title with an
                // underscore, so type name X and title Y give "X_Y".
                FindTracker.trackTabClick(
                    model,
                    null,
                    container.findTrack?.pageNameOrNone,
                    Utility.isTrue(container.findTrack?.isTrackEnabled),
                    container.findTrack?.thirdTabName,
                    FindTracker.getModuleTypeName(model.groupViewModel?.moduleType) + "_${model.title}"
                )
            }
            // Navigation uses the child's own action. The topic id falls back to 0 when the action
            // or its target id is null.
            NavActionHandler
                .Builder(context, itemModel.action)
                .putExtra("nav_action_topicId", itemModel.action?.targetId ?: 0L)
                .putExtra("nav_action_triggerPage", KKTrackPageManger.getCurrPageName())
                .putExtra(
                    "nav_action_triggerItemName",
                    FindTracker.getModuleTypeName(itemModel.groupViewModel?.moduleType))
                .execute()

            TrackAspect.onViewClickAfter(it)
        }
    }

    private fun trackItemBind(
        it: ComicVideoItemView,
        itemViewModel: CardChildViewModel?,
        index: Int
    ) {
        // itemViewModel is null for empty slots and is passed to the exposure call unchanged.
        ComicContentTracker.addItemPos(it, index)
        //曝光
        FindContentTracker.trackFindContent(it, itemViewModel, itemViewModel, false)
        //item数据设置
        CommonClickTracker.clkBindData(it)
    }
}
