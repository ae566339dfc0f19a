/*
 * Shows a card's child models in a horizontal RecyclerView with item animations turned off, and
 * feeds exposure tracking at two levels. refresh registers the whole card as a total-holder
 * section and hands the card list to the adapter. The adapter calls back on each child bind, and
 * there the child is registered as its own section. Scrolling asks the exposure handler to
 * recompute impressions. Both kinds of registration are skipped while cardPosition is -1.
 */
package com.cyvetec.comic.business.contribution.rec.holder

import android.content.Context
import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.business.contribution.rec.adapter.ContributionNewAdapter
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.OnBindViewHolderListener
import com.cyvetec.comic.business.find.recmd2.holder.ICardVH
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.crash.aop.AopRecyclerViewUtil
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.collector.exposure.ExposureContent
import com.cyvetec.library.collector.exposure.Section
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.library.libraryrecycler.ext.preventParentInterceptHorizontal
import com.cyvetec.library.libraryrecycler.view.VerticalRecycleViewItemDecoration

class ContributionNewVH(container: IKCardContainer, context: Context, itemView: View) :
    ICardVH(container, context, itemView) {
    private val recyclerViewDelegate = bindView<RecyclerView>(R.id.recyclerView)
    /**
     * Assigned in init before the RecyclerView setup reads it, so the horizontal manager exists
     * when it is attached.
     */
    private val layoutManager:LinearLayoutManager
    private val recyclerView: RecyclerView get() = recyclerViewDelegate.value
    private val adapter = ContributionNewAdapter(container)
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // When the util reports the list as not valid, the callback returns before super and
            // before any impression recount.
            if(!AopRecyclerViewUtil.isValid(recyclerView)) return
            super.onScrolled(recyclerView, dx, dy)
            exposureHandler?.calculateImpItems()
        }
    }

    init {
        adapter.setListener(object : OnBindViewHolderListener {
            override fun onViewBound(
                itemView: View,
                model: ExposureContent,
                pos: Int
            ) {
                val cardPos = cardPosition
                // -1 marks a card without a position, and child sections are not registered then.
                if (cardPos == -1) return
                if (model is CardChildViewModel) {
                    // One-based exposure position: the child bound at pos 0 gets expPos 1.
                    model.expPos = pos+1
                    val section = Section.create(pos).addView(itemView).exposure(model)
                    // The child section is keyed by its own pos and tied to both the card position
                    // and this holder's adapter position.
                    exposureHandler?.register(section, cardPos, adapterPosition)
                }
            }
        })

        layoutManager=LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        //item间距
        recyclerView.addItemDecoration(
            VerticalRecycleViewItemDecoration.Builder(context)
                .colorRes(R.color.color_transparent)
                .sizeRes(R.dimen.dimens_8dp)
                .build()
        )
        recyclerView.apply {
            // Inside apply the bare name is the RecyclerView's property, so the qualified this is
            // needed to reach the holder's horizontal manager.
            layoutManager = this@ContributionNewVH.layoutManager
            adapter = this@ContributionNewVH.adapter
            preventParentInterceptHorizontal()
            RecyclerViewUtils.disableItemAnimations(this)
            isNestedScrollingEnabled = false
        }
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.addOnScrollListener(scrollListener)
    }

    override fun refresh() {
        // A null list returns early, so nothing is registered and the adapter keeps the cards it
        // already had.
        val models = cardData.cardList ?: return
        val cardPos = cardPosition
        if (cardPos != -1) {
            val section = Section.create(adapterPosition)
                .addView(itemView)
                .isTotalHolder(true)
            exposureHandler?.register(section, true, cardPos)
        }
        adapter.setCards(models)
    }

    /**
     * JvmStatic exposes the layout id to Java callers; being a var, it can also be reassigned from
     * outside.
     */
    companion object {
        @LayoutRes
        @JvmStatic
        var layoutRes = R.layout.listitem_find2_contribution_new
    }
}
