package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.IKCardView
import com.cyvetec.comic.business.find.recmd2.adapter.CardListItem
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.library.client.homefind.api.provider.internal.IKKHomeFindApiInternalService
import com.cyvetec.library.collector.exposure.RecyclerViewExposureHandler
import com.cyvetec.library.collector.exposure.Section
import com.cyvetec.library.collector.exposure.SectionAdapter
import com.cyvetec.track.entity.HitButtonClickModel

/**
 * Base holder for find-page cards: holds the bound item and the shared exposure handler and
 * section adapter that subclasses register with.
 */
abstract class ICardVH(val container: IKCardContainer, val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView),
    IKCardView {
    /**
     * lateinit: bindListItem must run before refresh or any listItem access, or it throws.
     */
    lateinit var listItem: CardListItem
    var exposureHandler: RecyclerViewExposureHandler? = null
    var sectionAdapter: SectionAdapter<RecyclerView.ViewHolder>? = null

    /** The bound item; same object as [listItem]. */
    val cardData: CardListItem
        get() = listItem

    /** This holder's top-level section position, -1 when none; see [topLevelPosition]. */
    val cardPosition: Int
        get() = topLevelPosition()

    /**
     * Page type handed to favourite requests made from a card. Find-page cards are none of the
     * comic-page types (2 to 4) that the favourite flow tracks, so this is 0.
     */
    val pageType: Int
        get() = 0

    open fun bindListItem(item: CardListItem) {
        listItem = item
    }

    open fun getGroupName(): String? {
        val service = ARouter.getInstance().navigation(IKKHomeFindApiInternalService::class.java)
        return service?.getGroupName(listItem.groupViewModel)
    }

    /**
     * Registers group-level exposure only when this holder is the first row of its top-level
     * section, and returns that section position (-1 if none).
     */
    fun registerTotalHolderExposure(): Int {
        val parentPosition = topLevelPosition()
        if (parentPosition == adapterPosition) {
            val groupModel = listItem.groupViewModel
            // actPos is the 1-based selected index, so selectedIndex 0 reports 1.
            groupModel.actPos = groupModel.selectedIndex + 1
            val section = Section.create(adapterPosition)
                .addView(itemView)
                .isTotalHolder(true)
                .exposure(groupModel)
            exposureHandler?.register(section)
        }
        return parentPosition
    }

    /** Drops the exposure sections registered under this card, so a rebind starts from none. */
    fun clearExposure() {
        val parentPosition = topLevelPosition()
        if (parentPosition != -1) {
            exposureHandler?.clearChild(parentPosition, adapterPosition)
        }
    }

    fun topLevelPosition():Int{
        // Falls back to -1 when no section adapter is set or it has no position for this holder.
        return sectionAdapter?.getTopLevelSectionPosition(adapterPosition)?:-1
    }

    /** Tracking name of this card's module type. */
    fun getModuleType(): String? = FindTracker.getModuleTypeName(listItem.groupViewModel.moduleType)

    fun trackHitButtonClick(){
        HitButtonClickModel.create().triggerPage(container.findTrack?.trackPage).track()
    }
}
