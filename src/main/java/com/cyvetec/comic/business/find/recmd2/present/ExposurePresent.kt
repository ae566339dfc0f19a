/*
 * Turns exposed sections of the find recommendation feed into content events. Each event is
 * reported to the comic service as soon as it is cached and is also kept in a list.
 * cacheItemImp(Section) picks an event builder by the kind of view model the section exposes. For
 * cards with module type 19 it also adds label events for the cards that follow. trackItemExp must
 * be called later to hand the whole list over as one batch and empty it.
 */
package com.cyvetec.comic.business.find.recmd2.present

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.model.GroupViewModel
import com.cyvetec.comic.business.find.recmd2.model.isType32
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.comic.business.tracker.bean.KKContentEvent
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.collector.exposure.Section
import com.cyvetec.modularization.provider.IKKBizComicService

class ExposurePresent : BasePresent() {

    /**
     * Holds every non-null event cached since the last trackItemExp, and is emptied only there.
     */
    private var itemImpCache = arrayListOf<KKContentEvent>()

    companion object {
        const val TAG = "ExposurePresent"
    }

    /**
     * A section exposing any other view model type caches nothing. Both card branches cache an
     * event only when the builder returns one, but they run the social label step either way.
     */
    fun cacheItemImp(section: Section) {
        when (val vm = section.exposure) {
            is CardViewModel -> {
                val event = FindTracker.buildChildItemEvent(vm)
                event?.run {
                    LogUtils.trace(TAG, "cache cardViewModel with id ${vm.id}, " +
                            " group title is : ${vm.groupViewModel?.title}, " +
                            " inner position is : ${vm.position + 1}, " +
                            " model title is: ${vm.cardViewModel?.title}")
                    cacheItemImp(this)
                }
                AddSocialLabelImp(vm, section, event)
            }
            is CardChildViewModel -> {
                val event = FindTracker.buildItemEventAt(vm, section.position)
                event?.run {
                    LogUtils.trace(TAG, "cache cardViewModel with id ${vm.id}, " +
                            " group title is : ${vm.groupViewModel?.title ?: null}, " +
                            " inner position is : ${section.position}, " +
                            " model title is: ${vm.title}")
                    cacheItemImp(this)
                }
                AddSocialLabelImp(vm, section, event)
            }
            is GroupViewModel -> {
                // Reports every child of the banner at cardIndex with 1-based positions, so the
                // first child is at position 1. An out-of-range cardIndex gives null and skips
                // this step.
                if (vm.isType32()) {
                    CollectionUtils.getOrNull(vm.bannerList, vm.cardIndex)?.let {
                        it.bannerChildren?.forEachIndexed { index, cardChildViewModel ->
                            FindTracker.buildItemEventAt(cardChildViewModel, index + 1)?.run {
                                LogUtils.trace(TAG, "cache cardViewModel with trackId ${vm.getChangeKey()}, " +
                                        " inner position is : ${section.position}, " +
                                        " model title is: ${vm.title}, " +
                                        " item title: ${cardChildViewModel.title}, item pos: ${index + 1}")
                                cacheItemImp(this)
                            }
                        }
                    }
                }
                // Runs for every group, type 32 or not, after any banner children.
                FindTracker.buildInterestLabelEvent(vm)?.run {
                    LogUtils.trace(TAG, "cache cardViewModel with trackId ${vm.getChangeKey()}, " +
                            " inner position is : ${section.position}, " +
                            " model title is: ${vm.title}")
                    cacheItemImp(this)
                }
            }
        }
    }

    // For social label groups (module type 19), caches a label impression for each of the next two cards
    private fun AddSocialLabelImp(model: CardChildViewModel, section: Section, event: KKContentEvent?){
        if (model.group?.moduleType == 19) {
            // The extra labels are built only when the section itself exposes a CardViewModel;
            // otherwise the method returns here.
            var vm = section.exposure
            (vm as? CardViewModel ?: return)?.let {
                it.group?.bannerList?.let { cardList ->
                    var tempcardlist = cardList
                    var beginPre:Int = getPrePos(tempcardlist,model.title)
                    // There are two passes, and each one advances the index before the bounds
                    // check, so the labels come from the two cards after the match. For example, a
                    // match at 3 in a list of 5 gives only card 4. With no match the start is 0,
                    // so cards 1 and 2 are used.
                    for (index in 1 until 3){
                        beginPre++
                        if(beginPre < tempcardlist.size) {
                            var itemevent: KKContentEvent? = KKContentEvent()
                            itemevent?.let {
                                itemevent.socialType()
                                var itemviewinfo = tempcardlist.get(beginPre).cardViewModel?.action
                                // A card without an action is reported with label id 0.
                                itemevent?.labelID(itemviewinfo?.getTargetId() ?: 0L)
                            }
                            cacheItemImp(itemevent)
                        }
                    }
                }
            }
        }
    }

    // Index of the first card with the given title, or 0 if there is none
    fun getPrePos(cardlist:List<CardViewModel>?,title: String?): Int {
        cardlist?.let {
            for (index in 0 .. cardlist.size - 1){
                var cardinfo = cardlist.get(index)
                // Titles are compared with ==, so a null title matches the first card whose title
                // is null.
                if(cardinfo.title == title){
                    return index
                }
            }
        }
        return 0
    }

    fun cacheItemImp(event: KKContentEvent?) {
        event ?: return
        // The event is sent at once and still kept for the batch. If no service is found, it is
        // only kept.
        val bizComicService = ARouter.getInstance().navigation(IKKBizComicService::class.java)
        bizComicService?.trackContentEvent(event, false)
        itemImpCache.add(event)
    }

    fun trackItemExp() {
        if (LogUtil.enabled) {
            LogUtil.logTagged(TAG, "track itemImp size : ${itemImpCache.size}")
        }
        val bizComicService = ARouter.getInstance().navigation(IKKBizComicService::class.java)
        bizComicService?.logContentEvents(itemImpCache)
        // The list is cleared even when no service was found, so those events are not sent in any
        // batch.
        itemImpCache.clear()
    }

}
