/*
 * Shows a compilation card by handing the last model of the group's banner list to a
 * CompilationFindLayout, which is the item view itself. The constructor wires the layout so each
 * bound child registers an exposure section under this card's position. The scroll listener
 * recomputes impressions as the inner list moves. refresh sizes the layout from the screen's short
 * side and getAspectRatio, then rebinds it, or hides it when there is no data.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.comic.business.find.recmd2.FindContainer
import com.cyvetec.comic.business.find.recmd2.ICardViewModel
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.KCardVHManager
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.view.CompilationFindLayout
import com.cyvetec.crash.aop.AopRecyclerViewUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.collector.exposure.ExposureContent
import com.cyvetec.library.collector.exposure.Section
import com.cyvetec.utils.BaseClient

class CompilationVH constructor(container: IKCardContainer, context: Context, itemView: View) :
    ICardVH(container, context, itemView) {

    private var cardModel: CardViewModel? = null
    private var layoutView: CompilationFindLayout? = null

    init {
        // The item view must be a CompilationFindLayout; any other view throws ClassCastException
        // here.
        layoutView = itemView as CompilationFindLayout
        if (container is FindContainer && layoutView != null) {
            // Only a FindContainer supplies the ViewPager passed to the layout.
            layoutView!!.setInterceptView(container.viewPager)
        }
        layoutView?.setOnBindViewHolderListener { itemView, data, position ->
            val pos = cardPosition
            // Children bound while the card has no position (-1), or holding other data types, are
            // not registered.
            if (pos == -1 || data !is CardChildViewModel) return@setOnBindViewHolderListener
            // expPos is 1-based: child position 0 is reported as 1.
            data.expPos = position + 1
            val section = Section.create(position).addView(itemView)
                .exposure(data)
            exposureHandler?.register(section, pos)
        }
    }

    /**
     * Declared after init, so it is initialised only after the init block has run; init must not
     * reference it.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (!AopRecyclerViewUtil.isValid(recyclerView)) {
                return
            }

            super.onScrolled(recyclerView, dx, dy)
            exposureHandler?.calculateImpItems()
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (!AopRecyclerViewUtil.isValid(recyclerView)) {
                return
            }

            super.onScrollStateChanged(recyclerView, newState)
        }
    }

    fun getAspectRatio(): Float {
        return 1.1755486f
    }

    override fun refresh() {
        // Registered before the empty check, so the whole card is registered even when it ends up
        // hidden.
        registerTotalHolderExposure()
        val cardModels: List<CardViewModel>? = cardData.groupViewModel.bannerList
        if (Utility.isEmpty(cardModels)) {
            layoutView?.hide()
            return
        }

        // Only the last model is bound; earlier entries are ignored.
        val cardModel = cardModels?.last()
        UIUtil.setViewWidthAndHeight(
            layoutView, BaseClient.getShortSide(), KCardVHManager
                .computeHeightByRatio(
                    BaseClient.getShortSide(),
                    cardModel as ICardViewModel,
                    getAspectRatio()
                )
        )

        this.cardModel = cardModel
        // Scroll state is reset before rebinding, so each bind starts from the layout's initial
        // scroll position.
        layoutView?.resetScrollState()
        layoutView?.setModuleTrackType(getModuleType())
        layoutView?.setContainer(container)
        layoutView?.bindCard(this.cardModel)
        layoutView?.addScrollListener(scrollListener)
    }

    companion object {
        var layoutResId: Int = R.layout.listitem_find2_compilation
            private set
    }
}
