/*
 * Shows a card whose root view is a horizontal RecyclerView of the card group's banner items, and
 * tracks their exposure. Each refresh clears earlier exposure and registers the whole card as one
 * section when it has a card position. It then builds the adapter once, feeds it the banner list
 * and attaches it or asks it to rebind. The adapter calls back for each bound item, giving each
 * child model its own section. Scrolling triggers a recount of the visible items.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.OnBindViewHolderListener
import com.cyvetec.comic.business.find.recmd2.adapter.NewAppointment3Adapter
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.crash.aop.AopRecyclerViewUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.isEmpty
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.collector.exposure.Exposure
import com.cyvetec.library.collector.exposure.ExposureContent
import com.cyvetec.library.collector.exposure.Section
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils
import com.cyvetec.library.libraryrecycler.ext.preventParentInterceptHorizontal

class NewAppointment3VH(container: IKCardContainer, context: Context, itemView: View) :
    ICardVH(container, context, itemView) {

    companion object {
        val layoutRes = R.layout.holder_new_appointment3
    }

    /**
     * The item view itself must be the RecyclerView, so this cast throws if the layout root is any
     * other view type.
     */
    private val recyclerView = itemView as RecyclerView
    private var adapter: NewAppointment3Adapter? = null

    // Recalculates item exposure whenever the horizontal list scrolls
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (!AopRecyclerViewUtil.isValid(recyclerView)) {
                return
            }
            super.onScrolled(recyclerView, dx, dy)
            exposureHandler?.calculateImpItems()
        }
    }

    init {
        RecyclerViewUtils.disableItemAnimations(recyclerView)
        // A horizontal, non-reversed list, so adapter position 0 sits at the leading edge.
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.setHasFixedSize(true)
        recyclerView.addOnScrollListener(onScrollListener)
        recyclerView.preventParentInterceptHorizontal()
        recyclerView.isNestedScrollingEnabled = false
    }

    override fun refresh() {
        clearExposure()
        // A value of -1 means the card has no position, and then neither the card nor its children
        // register exposure, though items still bind.
        val exposurePosition = cardPosition
        // 注册全局View
        if (exposurePosition != -1) {
            exposureHandler?.register(
                Section.create(adapterPosition)
                    .addView(itemView)
                    .isTotalHolder(true), true, exposurePosition
            )
        }
        val models = cardData.groupViewModel.bannerList
        // An empty banner list returns here, so the adapter keeps whatever items it showed before.
        if (models.isEmpty()) return
        initAdapter()
        adapter!!.setItems(models)
        // The first refresh attaches the adapter; later refreshes reuse it and rebind everything
        // after the new items are set.
        if (recyclerView.adapter == null) {
            recyclerView.adapter = adapter
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }

    private fun initAdapter() {
        if (adapter == null) {
            // Built only once per holder, with the groupViewModel of the card bound at that time;
            // later cards change only the items, the appointed flag and the source tag.
            adapter = NewAppointment3Adapter(context, container, cardData.groupViewModel)
            adapter!!.setBindViewHolderListener(object : OnBindViewHolderListener {
                override fun onViewBound(itemView: View, model: ExposureContent, position: Int) {
                    val exposurePosition = cardPosition
                    if (exposurePosition == -1) return
                    if (model is CardChildViewModel) {
                        // The exposure position is 1-based: adapter position 0 gives expPos 1.
                        model.expPos = position + 1
                        exposureHandler?.register(
                            Section.create(position)
                                .addView(itemView)
                                .exposure(model as Exposure), exposurePosition, adapterPosition
                        )
                    }
                }
            })
        }
        // Runs on every refresh, not just when the adapter is created.
        adapter?.setAppointed(Utility.isTrue(cardData.groupViewModel.isLabelShown()))
        adapter?.setSourceTag(container.findTrack?.trackPage)
    }
}
