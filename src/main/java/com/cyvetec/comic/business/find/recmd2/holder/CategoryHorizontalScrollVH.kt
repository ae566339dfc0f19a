/*
 * A recommendation card view holder that shows a row of category tabs above a horizontal list,
 * with one tab for each entry of the card's bannerList; choosing a tab swaps the list to that
 * entry's bannerChildren. refresh() builds the tabs, sets the adapter's showSubLevel and hasMore
 * flags, attaches or notifies the adapter, selects tab 0 and registers the whole holder for
 * exposure. A tab change goes through onTabSelected, which tracks the click, clears this card's
 * child exposure and calls selectTab. currentPosition and cardList are shared by these paths and
 * by the adapter's action listener; all of them read cardList as set by refresh().
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.business.find.FindTabManager
import com.cyvetec.comic.business.find.recmd2.IKCardActionListener
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.OnBindViewHolderListener
import com.cyvetec.comic.business.find.recmd2.adapter.CategoryHorizontalScrollAdapter
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.comic.business.find.theme.FindThemeManager
import com.cyvetec.comic.manager.DataCategoryManager
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.crash.aop.AopRecyclerViewUtil
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.isEmptyOrNull
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.collector.exposure.ExposureContent
import com.cyvetec.library.collector.exposure.Section
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.library.libraryrecycler.ext.preventParentInterceptHorizontal
import com.cyvetec.library.libraryrecycler.view.VerticalRecycleViewItemDecoration
import com.cyvetec.search.view.widget.CommonTabLayout
import com.cyvetec.search.view.widget.SearchTabBean
import com.cyvetec.track.entity.UserDefinedTabFindPageClkModel

class CategoryHorizontalScrollVH(container: IKCardContainer, context: Context, itemView: View) : ICardVH(container, context, itemView) {

    companion object {
        val TAG = CategoryHorizontalScrollVH::class.java.simpleName
        @LayoutRes
        var layoutId = R.layout.listitem_find2_category_horizontal
            private set
    }

    private val mTabLayout by bindView<CommonTabLayout>(R.id.mPostTabLayout)
    private val recyclerView by bindView<RecyclerView>(R.id.recycler_view)
    /**
     * Assigned in init as a horizontal, non-reversed manager.
     */
    private var layoutManager: LinearLayoutManager
    private var adapter: CategoryHorizontalScrollAdapter? = null
    /**
     * Index into cardList of the tab whose children are shown; refresh() resets it to 0 through
     * selectTab.
     */
    private var currentPosition = 0
    private var cardList: List<CardViewModel>? = null
    /**
     * Reused for each refresh: buildTabBeans clears and refills it, and onTabSelected reads tab
     * titles from it by index.
     */
    private val tabBeans = mutableListOf<SearchTabBean>()

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Scroll callbacks are ignored while AopRecyclerViewUtil reports the view as invalid;
            // otherwise every scroll recomputes which items are exposed.
            if (!AopRecyclerViewUtil.isValid(recyclerView)) return
            super.onScrolled(recyclerView, dx, dy)
            exposureHandler?.calculateImpItems()
        }
    }

    init {
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.addOnScrollListener(onScrollListener)
        recyclerView.preventParentInterceptHorizontal()
        recyclerView.addItemDecoration(
            VerticalRecycleViewItemDecoration.Builder(context)
                .colorRes(R.color.color_transparent)
                .sizeRes(R.dimen.dimens_8dp)
                .build()
        )
        recyclerView.isNestedScrollingEnabled = false
        mTabLayout.let {
            it.setSelectedTextColor(UIUtil.getColorById(R.color.color_FFAC00))
            it.setNormalTextColor(UIUtil.getColorById(R.color.color_999999))
            it.setSelectedTextSize(15f)
            it.setNormalTextSize(15f)
            it.setSelectedStyle(2)
            // tabIndex may be null; onTabSelected ignores null.
            it.setTabSelectedListener { t -> onTabSelected(t?.tabIndex) }
        }
        adapter = CategoryHorizontalScrollAdapter(object : IKCardActionListener<CardChildViewModel?> {
            override fun onCardAction(model: CardChildViewModel?, data: Any?) {
                // A non-null model is a child click, and data is that child's 0-based index.
                if (model != null) {
                    onCardChildClick(model, data)
                } else if (data is Int && data == 1) {
                    // no child model: action 1 goes to the button of the current tab's card
                    cardData.groupViewModel.bannerList?.get(currentPosition)?.buttonList?.firstOrNull()?.let { model ->
                        container.findPresent?.performBtnAction(context, cardData.groupViewModel, model, getModuleType())
                    }
                }
            }

            private fun onCardChildClick(model: CardChildViewModel, data: Any?) {
                // Here data must be an Int. The tracker receives it 1-based: data 0 is reported as
                // position 1.
                trackTabClick("", data as Int, model)
                container.findPresent?.performCoverAction(context, model, cardData.groupViewModel)
                FindTracker.trackChildItemClickAt(model, data.toInt() + 1)
            }
        })
        adapter?.listener = object : OnBindViewHolderListener {
            override fun onViewBound(itemView: View, model: ExposureContent, position: Int) {
                // A cardPosition of -1 means the holder has no card slot, so nothing is registered
                // for exposure.
                val cardIndex = cardPosition
                if (cardIndex == -1) return
                if (model is CardChildViewModel) {
                    // The exposure position is 1-based: adapter position 2 is stored as 3.
                    model.expPos = position + 1
                    LogUtils.trace(TAG, "register LabelRecommend item: $position, ${model.title}")
                    val section = Section.create(position).addView(itemView).exposure(model)
                    // Keyed by card index and holder position, so clearChild in onTabSelected can
                    // drop these sections when the tab changes.
                    exposureHandler?.register(section, cardIndex, adapterPosition)
                }
            }
        }
    }

    override fun refresh() {
        cardList = cardData.groupViewModel.bannerList
        // With a null or empty bannerList, refresh returns early and the previous tabs and list
        // stay as they were.
        if (cardList.isEmptyOrNull()) return
        // Module type 30 turns on sub-level display; other module types turn it off.
        adapter?.showSubLevel = cardData.groupViewModel.moduleType == 30
        val tabs = buildTabBeans(cardList!!)
        if (!CollectionUtils.isEmpty(tabs)) {
            // The tab row is shown only when there are two or more cards; with one card it is
            // hidden and that card's children fill the list.
            if (tabs.size > 1) {
                mTabLayout.visibility = View.VISIBLE
                // Theme-resolved colors replace the fixed colors that init set.
                mTabLayout.setSelectedTextColor(FindThemeManager.resolveFontColor(UIUtil.getColorById(R.color.color_FFAC00)))
                mTabLayout.setNormalTextColor(FindThemeManager.resolveSecondaryColor(UIUtil.getColorById(R.color.color_999999)))
                mTabLayout.setTabs(tabs)
            } else {
                mTabLayout.visibility = View.GONE
            }
        } else {
            mTabLayout.visibility = View.GONE
        }
        // "Has more" depends only on the first button of the card; a null buttonList or a null
        // first entry both mean no more entry, as does an empty buttonList.
        adapter?.hasMore = cardList!![0].buttonList?.firstOrNull() != null
        // The first card's children are set before the adapter is attached or notified;
        // selectTab(0) sets them again below.
        adapter?.cardList = cardList!![0].bannerChildren
        // The adapter is attached on the first refresh; later refreshes only notify it.
        if (recyclerView.adapter == null) {
            recyclerView.adapter = adapter
        } else {
            recyclerView.adapter!!.notifyDataSetChanged()
        }
        // Each refresh goes back to the first tab and scrolls the list to its start.
        selectTab(0)
        val cardIndex = cardPosition
        if (cardIndex != -1) {
            // The whole holder is registered as a total section, separate from the per-child
            // sections registered on bind.
            exposureHandler?.register(Section.create(adapterPosition).addView(itemView).isTotalHolder(true), true, cardIndex)
        }
    }

    /**
     * Produces one tab per card, in bannerList order, so a tab index is also a cardList index.
     */
    private fun buildTabBeans(cardList: List<CardViewModel>): MutableList<SearchTabBean> {
        this.tabBeans.clear()
        for (i in cardList.indices) {
            val card = cardList[i]
            tabBeans.add(SearchTabBean(card.title.toString()))
        }
        return tabBeans
    }

    fun onTabSelected(postition: Int?) {
        // Null and re-selecting the current tab do nothing, so no duplicate click is tracked.
        if (postition != null && postition != currentPosition) {
            // The button name joins the group title and the tab title with an underscore, e.g.
            // "Hot" and "New" give "Hot_New".
            trackTabClick("${cardData.groupViewModel.title}_${tabBeans[postition].tabTitle}", postition, null)
            val cardIndex = cardPosition
            if (cardIndex != -1) {
                exposureHandler?.clearChild(cardIndex, adapterPosition)
            }
            // An index past the end of cardList still tracks the click and clears exposure, but it
            // does not switch the list.
            if (postition <= cardList!!.size - 1) {
                // hasMore follows the chosen card's first button, using the same rule as in
                // refresh().
                adapter?.hasMore = cardList!![postition].buttonList?.firstOrNull() != null
                selectTab(postition)
            }
        }
    }

    private fun selectTab(position: Int) {
        currentPosition = position
        // Sub-module data carries the tab title only when tabs are shown; with a single card it is
        // cleared with nulls.
        if ((cardList?.size ?: 0) > 1) {
            ComicContentTracker.addSubModuleData(recyclerView, "分类内容tab模块", mTabLayout.getCurrentTabTitle(), position)
        } else {
            ComicContentTracker.addSubModuleData(recyclerView, null, null, null)
        }
        adapter?.cardList = cardList!![position].bannerChildren
        adapter?.notifyDataSetChanged()
        // The new tab's list always starts at its first item.
        recyclerView.scrollToPosition(0)
    }

    /**
     * Builds one click event for this card. position is 0-based and is sent as position + 1; model
     * supplies the extra recommendation report map for child clicks and is null for tab clicks.
     */
    private fun trackTabClick(buttonName: String?, position: Int, model: CardChildViewModel?) {
        val card = cardData.groupViewModel
        val secondEntrance = Utility.isTrue(container.findTrack?.isTrackEnabled)
        val trackModel = UserDefinedTabFindPageClkModel
            .build()
            .secondEntrance(secondEntrance)
            .setDefinedTabName(container.findTrack?.pageNameOrNone ?: "无")
            .setTabModuleID(card.moduleId.toString())
            .setTabModuleType(FindTracker.getModuleTypeName(card.moduleType))
            .setTabModuleTitle(card.title)
            .setButtonName(if (TextUtils.isEmpty(buttonName)) null else buttonName)
            .setGenderType(DataCategoryManager.getInstance().currentEditionName)
            .tabModulePos(card.selectedIndex + 1)
            .returnModuleSource(card.strategy ?: "")
            .setIsOldUser(if (FindTabManager.getInstance().isNewUser && !secondEntrance) "new" else "old")
            .setSlgorithmSource(card.recommendSource)
            .isCache(card.isDirty)
            .thirdTabName(container.findTrack?.thirdTabName)
            .setTabModuleInsidePos(position + 1)
        FindTracker.reportTabClick(trackModel, model?.recDataReportMap)
    }
}
