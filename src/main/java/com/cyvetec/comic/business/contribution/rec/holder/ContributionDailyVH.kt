/*
 * Hosts a horizontal inner RecyclerView of author cards inside a row of the card list and connects
 * its items to exposure tracking. init wires up the ContributionDailyAdapter, the horizontal
 * layout manager, item spacing and a scroll listener. refresh reads cardData from ICardVH,
 * registers the whole row as one exposure section, then pushes the card list and group model into
 * the adapter. The adapter reports each bound child through a listener, and each child is
 * registered as its own section. Every scroll event asks the exposure handler to recalculate
 * impressions.
 */
package com.cyvetec.comic.business.contribution.rec.holder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.business.contribution.rec.adapter.ContributionDailyAdapter
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.OnBindViewHolderListener
import com.cyvetec.comic.business.find.recmd2.holder.ICardVH
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.collector.exposure.ExposureContent
import com.cyvetec.library.collector.exposure.Section
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.library.libraryrecycler.ext.preventParentInterceptHorizontal
import com.cyvetec.library.libraryrecycler.view.VerticalRecycleViewItemDecoration

/**
 * 作者
 */
class ContributionDailyVH(
    container: IKCardContainer,
    context: Context,
    itemView: View
) : ICardVH(container, context, itemView) {

    private val recyclerViewDelegate =
        bindView<RecyclerView>(R.id.recyclerView)
    private var adapter: ContributionDailyAdapter? =
        ContributionDailyAdapter(container)
    private var layoutManager: LinearLayoutManager =
        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    /**
     * Scrolling changes which children are on screen, so each scroll event triggers an impression
     * recalculation.
     */
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            exposureHandler?.calculateImpItems()
        }
    }

    init {
        adapter?.setListener(object : OnBindViewHolderListener {
            // Called once per bound child. It returns early when topLevelPosition() gives -1, the
            // same guard refresh uses.
            override fun onViewBound(itemView: View, model: ExposureContent, i: Int) {
                val position = topLevelPosition()
                if (position == -1) {
                    return
                }
                // Only CardChildViewModel items are tracked. The child at index 0 gets expPos 1
                // and a section keyed by 0. That section is registered under the row's top-level
                // position and this holder's adapterPosition.
                if (model is CardChildViewModel) {
                    model.expPos = i + 1
                    val section = Section.create(i)
                        .addView(itemView)
                        .exposure(model)
                    exposureHandler?.register(section, position, adapterPosition)
                }
            }
        })
        // A transparent 8dp decoration provides the spacing between children.
        recyclerView.addItemDecoration(
            VerticalRecycleViewItemDecoration.Builder(context)
                .setColorRes(R.color.color_transparent)
                .setSizeRes(R.dimen.dimens_8dp)
                .build()
        )

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.preventParentInterceptHorizontal()
        RecyclerViewUtils.disableItemAnimations(recyclerView)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.addOnScrollListener(onScrollListener)
    }

    override fun refresh() {
        // Returns without touching the adapter when cardData has no card list, so the previous
        // items stay shown.
        val dataList = cardData.cardList ?: return
        val position = topLevelPosition()
        if (position != -1) {
            // The row-level section is keyed by adapterPosition and flagged as a total holder.
            // Child sections are keyed by child index instead.
            val section = Section.create(adapterPosition)
                .addView(itemView)
                .isTotalHolder(true)
            exposureHandler?.register(section, true, position)
        }
        adapter?.updateData(dataList, cardData.groupViewModel)
    }

    private val recyclerView: RecyclerView
        get() = recyclerViewDelegate.value

    companion object {
        /**
         * Layout resource for this row type. It can be read anywhere but is assignable only inside
         * this class.
         */
        var layoutId =
            R.layout.listitem_find2_contribution_daily
            private set
    }
}
