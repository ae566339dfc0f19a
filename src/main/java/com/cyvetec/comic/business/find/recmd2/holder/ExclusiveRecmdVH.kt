/*
 * Shows a card's child items in a horizontal RecyclerView and reports both the whole card and each
 * child to the exposureHandler inherited from ICardVH. The init block builds the adapter, hooks
 * its bind callback and sets up the nested list once per holder. refresh then registers the
 * card-level section and hands the current card list to that adapter. Scrolling the inner list
 * makes the handler recalculate impressions, because horizontal scrolling changes which children
 * are visible while the outer list stays still.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.OnBindViewHolderListener
import com.cyvetec.comic.business.find.recmd2.adapter.ExclusiveRecmdAdapter
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.crash.aop.AopRecyclerViewUtil
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.collector.exposure.Exposure
import com.cyvetec.library.collector.exposure.ExposureContent
import com.cyvetec.library.collector.exposure.Section
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils
import com.cyvetec.library.libraryrecycler.ext.preventParentInterceptHorizontal

class ExclusiveRecmdVH(container: IKCardContainer, context: Context, itemView: View) : ICardVH(container, context, itemView) {

    private var adapter: ExclusiveRecmdAdapter? = null

    // Declared before init so the listener exists when it is registered there
    private val scrollListener = object: RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Returns early when AopRecyclerViewUtil rejects the list, so impressions are only
            // recalculated for a list that passes that check.
            if (!AopRecyclerViewUtil.isValid(recyclerView)) {
                return
            }
            super.onScrolled(recyclerView, dx, dy)
            exposureHandler?.calculateImpItems()
        }
    }

    override fun refresh() {
        // NO_POSITION means the holder has no card position yet, so no card-level section is
        // registered; the card list is still pushed to the adapter below.
        val cardPosition = cardPosition
        if (cardPosition != RecyclerView.NO_POSITION){
            val create: Section =
                Section.create(adapterPosition)
                    .addView(itemView)
                    .isTotalHolder(true)

            exposureHandler?.register(create, true,  cardPosition)
        }
        // A null cardList leaves whatever list the adapter already holds.
        cardData.cardList?.let {
            adapter?.setCardList(it)
        }
    }

    init {
        adapter = ExclusiveRecmdAdapter(container)
        adapter?.setOnBindViewHolderListener(object : OnBindViewHolderListener {
            override fun onViewBound(itemView: View, model: ExposureContent, position: Int) {
                val cardPosition = cardPosition
                if (cardPosition == RecyclerView.NO_POSITION) {
                    return
                }
                if (model is CardChildViewModel) {
                    // expPos is one-based: the child at adapter position 0 gets 1, position 4 gets
                    // 5.
                    model.expPos = position + 1
                    val create: Section =
                        Section.create(position)
                            .addView(itemView)
                            .exposure(model as Exposure)
                    // Each child section carries both the card position and this holder's adapter
                    // position, which ties the child's exposure to its parent card.
                    exposureHandler?.register(create, cardPosition, adapterPosition)
                }
            }
        })
        RecyclerViewUtils.disableItemAnimations(itemView.findViewById(R.id.exclusiveRecmdView))
        // The layout is horizontal and not reversed, so children run left to right in adapter
        // order.
        itemView.findViewById<RecyclerView>(R.id.exclusiveRecmdView).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL,false)
        itemView.findViewById<RecyclerView>(R.id.exclusiveRecmdView).adapter = adapter
        // This listener drives the impression recalculation described above.
        itemView.findViewById<RecyclerView>(R.id.exclusiveRecmdView).addOnScrollListener(scrollListener)
        itemView.findViewById<RecyclerView>(R.id.exclusiveRecmdView).preventParentInterceptHorizontal()
        itemView.findViewById<RecyclerView>(R.id.exclusiveRecmdView).isNestedScrollingEnabled = false
    }

    companion object{
        /**
         * Readable from outside but settable only inside this class.
         */
        var layoutRes: Int = R.layout.listitem_find2_exclusive_recmd
            private set
    }
}
