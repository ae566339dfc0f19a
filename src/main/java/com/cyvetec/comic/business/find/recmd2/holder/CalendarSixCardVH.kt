/*
 * Shows a home-find module with a row of tabs, one per banner in the group, and up to six fixed
 * card views for the banner of the selected tab. refresh() sizes the cards, builds the tabs, binds
 * the buttons and then calls selectTab, which is the single path that binds cards and reports
 * tracking. The chosen tab index is stored in the shared groupViewModel.cardIndex, so it survives
 * rebinding and is reused by updateModule. The tab listener and updateModule both go through
 * selectTab, so cards and exposure reports stay in step with the highlighted tab.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.model.ButtonViewModel
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.model.GroupViewModel
import com.cyvetec.comic.business.find.recmd2.model.getTrackName
import com.cyvetec.comic.business.find.recmd2.model.updateGroup
import com.cyvetec.comic.business.find.recmd2.present.ExposurePresent
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.comic.business.find.recmd2.view.KKCardView
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.comic.track.content.FindContentTracker
import com.cyvetec.comic.util.BuildConfigServiceUtil
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.hide
import com.cyvetec.library.base.utils.show
import com.cyvetec.library.businessbase.callback.OnResultCallback
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.client.homefind.api.provider.other.IHomeFindAbroadTrackService
import com.cyvetec.library.common.buildconfig.IBuildConfigService
import com.cyvetec.library.ui.view.KKLayoutButton
import com.cyvetec.search.data.PostTabSelectedModel
import com.cyvetec.search.view.widget.SearchTabBean
import kotlinx.android.synthetic.main.listitem_calendar_six_card.view.*

/**
 * 漫剧更新
 */
class CalendarSixCardVH(container: IKCardContainer, context: Context, itemView: View) :
    ICardVH(container, context, itemView) {
    // Each card takes a third of the screen width after 40dp of total margins; for example, 1080px
    // at 3x density gives (1080 - 120) / 3 = 320px. This is computed once per holder.
    private val cardWidth: Int = (UIUtil.getScreenWidth(itemView.context) - dp2px(40)) / 3
    // Reused buffer for tab labels; buildTabs clears and refills it and returns this same list, so
    // an earlier result changes on the next build.
    private val tabBeans: MutableList<SearchTabBean> = ArrayList()

    // Sets up the tab styling and listener once per holder, so refresh() only has to supply the
    // tabs and the selected position.
    init {
        itemView.commonTabLayout_calendar.setSelectedTextColor(
            UIUtil.getColorById(
                R.color.color_FFAC00
            )
        )
        itemView.commonTabLayout_calendar.setNormalTextColor(
            UIUtil.getColorById(
                R.color.dk_color_999999
            )
        )
        itemView.commonTabLayout_calendar.setSelectedSolidColor(
            UIUtil.getColorById(
                R.color.color_FFBD00_12
            )
        )
        itemView.commonTabLayout_calendar.setSelectedStrokeColor(
            UIUtil.getColorById(
                R.color.color_FFAC00_25
            )
        )
        itemView.commonTabLayout_calendar.setSelectedTextSize(15f)
        itemView.commonTabLayout_calendar.setNormalTextSize(15f)
        itemView.commonTabLayout_calendar.setSelectedStyle(2)
        // A user tab tap routes through selectTab like a programmatic selection, and adds a click
        // report only when the build config is enabled.
        itemView.commonTabLayout_calendar.setTabSelectedListener(object : OnResultCallback<PostTabSelectedModel> {
            override fun onResult(model: PostTabSelectedModel) {
                // A missing tab index falls back to the first tab.
                val index = model?.tabIndex ?: 0
                selectTab(index)
                if (BuildConfigServiceUtil.isBuildConfigEnabled()) {
                    val model = CollectionUtils.getOrNull(
                        cardData.groupViewModel.bannerList, index
                    )
                    val trackService: IHomeFindAbroadTrackService? = BuildConfigServiceUtil.getIAbroadTrackService()
                    model?.let { trackService?.trackCardClick(itemView, adapterPosition, it) }
                }
            }
        })
    }

    // Rebinds the whole module from cardData; the order matters because selectTab at the end reads
    // the cardIndex chosen here and the bannerList used for the tabs.
    override fun refresh() {
        val afService =
            ARouter.getInstance().navigation(IBuildConfigService::class.java)
        if (afService != null && afService.isDebugBuild()) {
            // -1 means no tab chosen yet; the default is 0 in debug builds and 3 otherwise, and a
            // stored index is kept across rebinds.
            if (cardData.groupViewModel.cardIndex == -1) {
                cardData.groupViewModel.cardIndex = 0
            }
            val trackService: IHomeFindAbroadTrackService? = BuildConfigServiceUtil.getIAbroadTrackService()
            trackService?.trackCardItemClick(itemView, adapterPosition, cardData)
        } else {
            if (cardData.groupViewModel.cardIndex == -1) {
                cardData.groupViewModel.cardIndex = 3
            }
        }
        val list = cardData.groupViewModel.bannerList
        // With a null bannerList the cards are not resized and the tabs stay as they were;
        // selectTab below then binds empty cards.
        if (list != null) {
            layoutCards()
            val beans: List<SearchTabBean?>? = buildTabs(list)
            if (beans != null) {
                // A single tab gives nothing to switch between, so the strip is hidden when there
                // are zero or one labels.
                if (CollectionUtils.isEmpty(beans) || beans.size <= 1) {
                    itemView.commonTabLayout_calendar.visibility = View.GONE
                } else {
                    itemView.commonTabLayout_calendar.visibility = View.VISIBLE
                    itemView.commonTabLayout_calendar.setTabs(beans.filterNotNull())
                    itemView.commonTabLayout_calendar.setItemDecoration(dp2px(12))
                    // Selecting and centring on cardIndex keeps the highlighted tab in line with
                    // the cards that selectTab binds below.
                    itemView.commonTabLayout_calendar.setSelectedPosition(cardData.groupViewModel.cardIndex)
                    itemView.commonTabLayout_calendar.centerOnPosition(cardData.groupViewModel.cardIndex)
                }
            }
        }
        itemView.tv_calendar_update.text = cardData.groupViewModel.title

        // The title text is set first and then hidden in debug builds only.
        val service = ARouter.getInstance().navigation(IBuildConfigService::class.java)
        if (service != null && service.isDebugBuild()) {
            itemView.tv_calendar_update.hide()
        }

        bindButtons(cardData.groupViewModel.buttonList)
        selectTab(cardData.groupViewModel.cardIndex)

        // Registers exposure for the whole holder after all content is bound.
        registerTotalHolderExposure()
    }

    // Gives all six cards the same size from the group aspect ratio (width / height).
    private fun layoutCards() {
        var cardAspect = cardData.groupViewModel.aspect ?: 0f
        // Written as a negated comparison so that NaN is replaced by the fallback as well as zero,
        // negative values and null. With width 320 and aspect 0.5 the height is 640.
        if (!(cardAspect > 0)) {
            cardAspect = 0.56852794f
        }
        val cardWidth = cardWidth
        val cardHeight = (cardWidth / cardAspect).toInt()
        itemView.vCard0.setCardSize(cardWidth, cardHeight)
        itemView.vCard1.setCardSize(cardWidth, cardHeight)
        itemView.vCard2.setCardSize(cardWidth, cardHeight)
        itemView.vCard3.setCardSize(cardWidth, cardHeight)
        itemView.vCard4.setCardSize(cardWidth, cardHeight)
        itemView.vCard5.setCardSize(cardWidth, cardHeight)
    }

    // Makes one label per banner, in banner order, so tab position i matches bannerList[i].
    private fun buildTabs(list: List<CardViewModel>): List<SearchTabBean> {
        tabBeans.clear()
        for (model in list) {
            val bean = SearchTabBean(model.title.toString())
            tabBeans.add(bean)
        }
        return tabBeans
    }

    // Single place where a tab becomes current: it updates the button tab position, stores idx as
    // cardIndex, binds that banner's cards and reports tracking. An idx past the list gives a null
    // model, so all cards end up hidden.
    private fun selectTab(idx: Int) {
        itemView.btnCardView_look_all.setTabPos(idx)
        cardData.groupViewModel.cardIndex = idx
        val model = CollectionUtils.getOrNull(
            cardData.groupViewModel.bannerList, idx
        )
        bindCards(model)
        trackTabShow(idx)
        trackExposure(idx)

        ComicContentTracker.addSubModuleData(itemView, "漫剧更新日历tab模块", model?.title, idx)
    }

    // Uses at most two buttons: the first drives the look-all view and the second only supplies
    // the update-time text.
    private fun bindButtons(buttons: List<ButtonViewModel>?) {
        val button = buttons?.getOrNull(0)
        if (button != null) {
            itemView.btnCardView_look_all.visibility = View.VISIBLE
            itemView.btnCardView_look_all.bindItem(cardData)
            itemView.btnCardView_look_all.bindData(container, button, getModuleType())
            itemView.btnCardView_look_all.refresh()
        } else {
            itemView.btnCardView_look_all.visibility = View.GONE
        }
        // The show report runs even when the look-all view was just hidden.
        if (BuildConfigServiceUtil.isBuildConfigEnabled()) {
            val trackService: IHomeFindAbroadTrackService? = BuildConfigServiceUtil.getIAbroadTrackService()
            trackService?.trackCardItemShow(
                itemView.btnCardView_look_all.findViewById<View>(R.id.text) as KKLayoutButton?,
                adapterPosition,
                cardData
            )
        }

        val desc = buttons?.getOrNull(1)
        if (desc != null) {
            // A null button text clears the label rather than leaving the text from an earlier
            // bind.
            itemView.tv_update_time.text = desc.text ?: ""
        } else {
            itemView.tv_update_time.text = ""
        }
    }

    // Binds the children of one banner to the six card slots and switches to the empty-state view
    // when there are none.
    private fun bindCards(model: CardViewModel?) {
        val cardSize = model?.bannerChildren?.size ?: 0

        // All slots are hidden and disabled first, so cards from a previously selected tab with
        // more children do not linger.
        hideCards()

        val service = ARouter.getInstance().navigation(IBuildConfigService::class.java)
        val isDebugBuild = service?.isDebugBuild() ?: false

        // Debug builds use mLLNoDataView as the empty state and other builds use tv_no_update;
        // each branch only touches its own view.
        if (cardSize > 0) {
            if (isDebugBuild) {
                itemView.mLLNoDataView.hide()
            } else {
                itemView.tv_no_update.visibility = View.GONE
            }

            // Only six slots exist; for example, ten children bind the first six and drop the
            // rest.
            var size = cardSize
            if (size > 6) {
                size = 6
            }
            for (i in 0 until size) {
                val item = CollectionUtils.getOrNull(model?.bannerChildren, i)

                getCardView(i)?.let { it ->
                    ComicContentTracker.addItemPos(it, i)
                    // A child is bound only when the banner has a parent group, because
                    // toCardViewModel needs it; without one the slot stays hidden.
                    model?.group?.let { parent ->

                        if (BuildConfigServiceUtil.isBuildConfigEnabled()) {
                            val trackService: IHomeFindAbroadTrackService? = BuildConfigServiceUtil.getIAbroadTrackService()
                            trackService?.trackCardShow(it, adapterPosition, item?.toCardViewModel(parent), i)
                        }

                        bindCard(it, item?.toCardViewModel(parent))
                    }
                }
            }
        } else {
            if (isDebugBuild) {
                itemView.mLLNoDataView.show()
            } else {
                itemView.tv_no_update.text = UIUtil.getStringById(R.string.video_comic_day_no_update)
                itemView.tv_no_update.visibility = View.VISIBLE
            }
        }
    }

    // Maps a slot index to its card view; any index outside 0..5 gives null.
    private fun getCardView(index: Int): KKCardView? {
        return when (index) {
            0 -> {
                itemView.vCard0
            }

            1 -> {
                itemView.vCard1
            }

            2 -> {
                itemView.vCard2
            }

            3 -> {
                itemView.vCard3
            }

            4 -> {
                itemView.vCard4
            }

            5 -> {
                itemView.vCard5
            }

            else -> null
        }
    }

    // Uses INVISIBLE rather than GONE so hidden slots keep their space and the grid layout does
    // not shift.
    private fun hideCards() {
        itemView.vCard0.visibility = View.INVISIBLE
        itemView.vCard1.visibility = View.INVISIBLE
        itemView.vCard2.visibility = View.INVISIBLE
        itemView.vCard3.visibility = View.INVISIBLE
        itemView.vCard4.visibility = View.INVISIBLE
        itemView.vCard5.visibility = View.INVISIBLE

        itemView.vCard0.isEnabled = false
        itemView.vCard1.isEnabled = false
        itemView.vCard2.isEnabled = false
        itemView.vCard3.isEnabled = false
        itemView.vCard4.isEnabled = false
        itemView.vCard5.isEnabled = false
    }

    // A null card leaves the view invisible and not clickable; otherwise the view is given the
    // container, bound, refreshed and shown.
    private fun bindCard(view: KKCardView, card: CardViewModel?) {
        var visibility = View.INVISIBLE
        var clickEnable = false
        if (card != null) {
            visibility = View.VISIBLE
            clickEnable = true
            view.container = container
            view.bindModel(card)

            view.coverBelowTxtContent.setTexts(
                card.title,
                card.subTitle
            )
            view.refresh()
        }
        view.visibility = visibility
        view.isEnabled = clickEnable

        FindContentTracker.trackFindContent(view, card, card as CardChildViewModel?, false)
    }

    // Reports module exposure at most once per banner, using isBannerLoaded as the flag; index 3
    // is never reported.
    private fun trackTabShow(idx: Int) {
        if (idx == 3) return
        val card = CollectionUtils.getOrNull(
            cardData.groupViewModel.bannerList, idx
        )
        // The flag is set before reporting, so a later selection of the same tab returns early.
        if (card != null && card.isBannerLoaded) return
        card?.isBannerLoaded = true

        val moduleId = cardData.groupViewModel.moduleId
        val moduleType = FindTracker.getModuleTypeName(cardData.groupViewModel.moduleType)
        val modulePosition = cardData.groupViewModel.getTrackName()
        // selectedIndex is zero-based, so the reported position is one-based.
        val index = cardData.groupViewModel.selectedIndex + 1
        val strategy = cardData.groupViewModel.strategy
        val algorithmSource = cardData.groupViewModel.recommendSource
        val cardTypeNames = FindTracker.joinCardTypes(cardData)
        val pageName: String? = this@CalendarSixCardVH.container.findTrack?.pageNameOrNone
        val isEnabled: Boolean? = this@CalendarSixCardVH.container.findTrack?.isTrackEnabled
        val thirdTabName: String? = this@CalendarSixCardVH.container.findTrack?.thirdTabName
        FindTracker.trackModuleExposure(
            moduleId, moduleType, modulePosition, index,
            strategy, algorithmSource, cardTypeNames, pageName, isEnabled ?: false, thirdTabName
        )
    }

    /**
     * 每次展示时都上报曝光
     */
    private fun trackExposure(idx: Int) {
        val card = CollectionUtils.getOrNull(
            cardData.groupViewModel.bannerList, idx
        )
        if (card != null) {
            val children = card.bannerChildren
            if (children != null) {
                for ((index, item) in children.withIndex()) {
                    val event = FindTracker.buildItemEventAt(item, index + 1)
                    if (event != null) {
                        // Impressions are only cached when the container presenter is an
                        // ExposurePresent; otherwise they are dropped.
                        val present = container.basePresent as? ExposurePresent
                        present?.cacheItemImp(event)
                    }
                }
            }
        }
        // The flush runs even when nothing was queued, for example for a missing banner.
        val present = container.basePresent as? ExposurePresent
        present?.trackItemExp()
    }

    // Merges new data into the current group and rebinds the selected tab; returns true only when
    // the module ids match and the new bannerList is not empty.
    fun updateModule(newModuleInfo: GroupViewModel): Boolean {
        val list = newModuleInfo.bannerList
        if (list.isNullOrEmpty()) return false
        // The new banners are given the current group as their parent before the id check, so this
        // also happens when false is returned.
        newModuleInfo.bannerList?.forEach {
            it.group = this.cardData.groupViewModel
        }
        return if (this.cardData.groupViewModel.moduleId == newModuleInfo.moduleId) {
            this.cardData.groupViewModel.updateGroup(newModuleInfo, true)
            // Reuses the stored cardIndex, so the same tab stays selected after the merge.
            selectTab(cardData.groupViewModel.cardIndex)
            true
        } else {
            false
        }
    }

    companion object {
        private var layoutRes: Int = R.layout.listitem_calendar_six_card

        /**
         * Layout resource the adapter inflates for this holder; it must contain the vCard0 to
         * vCard5, tab and button views used above.
         */
        fun getLayoutRes(): Int {
            return layoutRes
        }
    }
}
