/*
 * Backs a RecyclerView with a flat list of CardListItem rows, where consecutive rows that share a
 * GroupViewModel form one module and the group's range marks the rows it spans. Holders for view
 * types 905 and 906 come from the feed ad controller, the new-user award layout is built here, and
 * every other type goes to KCardVHManager. Each list edit (full set, append, ad
 * insert/replace/delete, module refresh, read-again expansion, award insertion) changes items,
 * then renumbers rows and group ranges through updatePositions or updatePositionsFrom before
 * notifying the adapter. Heavier card building runs in the background, and the resulting list
 * edits are posted with ThreadPoolUtils.runOnMainThread.
 */
package com.cyvetec.comic.business.find.recmd2.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.ad.model.AdFeedModel
import com.cyvetec.ad.view.holder.EmptyAdViewHolder
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.business.find.ClickInfo
import com.cyvetec.comic.business.find.FindTabManager
import com.cyvetec.comic.business.find.abTest.FindAbTest
import com.cyvetec.comic.business.find.recmd2.CardTransform
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.KCardVHManager
import com.cyvetec.comic.business.find.recmd2.awardTrack.AwardTracker
import com.cyvetec.comic.business.find.recmd2.holder.AwardVH
import com.cyvetec.comic.business.find.recmd2.holder.ICardVH
import com.cyvetec.comic.business.find.recmd2.holder.SlideBannerCarouseTransverse
import com.cyvetec.comic.business.find.recmd2.holder.SlideBannerCarouseTransverseTest
import com.cyvetec.comic.business.find.recmd2.model.ButtonViewModel
import com.cyvetec.comic.business.find.recmd2.model.GroupViewModel
import com.cyvetec.comic.business.find.recmd2.model.getTrackName
import com.cyvetec.comic.business.find.recmd2.model.isType32WithFlaggedCard
import com.cyvetec.comic.business.find.recmd2.model.isType41
import com.cyvetec.comic.business.find.recmd2.model.updateGroup
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.comic.event.FavTopicEvent
import com.cyvetec.comic.rest.model.API.Find2ListResponse
import com.cyvetec.comic.rest.model.API.FindReadAgainInfo
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.community.ui.present.Recmd2FeedAdController
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.biz.zz.award.awardb.NewTestUserViewHolder
import com.cyvetec.library.biz.zz.award.model.AwardAtFindPageResponse
import com.cyvetec.library.biz.zz.award.util.AwardAbTestUtil
import com.cyvetec.library.businessbase.expose.IViewImpListener
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.client.pay.api.provider.external.IPayApiExternalService
import com.cyvetec.library.collector.exposure.RecyclerViewExposureHandler
import com.cyvetec.library.collector.exposure.SectionAdapter
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.KKTracker
import com.cyvetec.utils.removeRange

/**
 * cardContainer is handed to every card holder created by KCardVHManager and supplies tracking
 * context, and tabUniqueId decides in updateTabFlags whether incoming groups belong to the
 * currently selected tab.
 */
class Recmd2Adapter(
    private val cardContainer: IKCardContainer,
    private val tabUniqueId: Int,
) : SectionAdapter<RecyclerView.ViewHolder>() {

    /**
     * Index in this list is the adapter position, and each item's listPosition is rewritten to
     * match it after most edits.
     */
    private val items: MutableList<CardListItem> = mutableListOf()

    private val cardTransform: CardTransform = CardTransform()

    /**
     * Recomputed only by setItems, so rows added by appendItems or the ad methods do not change
     * it.
     */
    private var hasPayItem: Boolean = false

    /**
     * Handed to carousel holders on each bind and checked by hasExposedAd.
     */
    private var adModels: List<AdModel>? = null

    /**
     * Tracks whether the holder at adapter position 0 is attached, which isTopCardTransformable
     * requires.
     */
    private var topVisible = true

    /**
     * Receives one impression listener per group, and its sections are cleared whenever the whole
     * list is replaced.
     */
    private var impHelper: RecyclerViewImpHelper? = null
    private var exposureHandler: RecyclerViewExposureHandler? = null

    /**
     * 福利模块
     */
    private var awardResponse: AwardAtFindPageResponse? = null

    private val logTag = "Recmd2Adapter"

    /**广告控制器*/
    private var feedAdController: Recmd2FeedAdController? = null

    fun getItems(): List<CardListItem> {
        return items
    }

    fun setImpHelper(impHelper: RecyclerViewImpHelper?) {
        this.impHelper = impHelper
    }

    fun setExposureHandler(exposureHandler: RecyclerViewExposureHandler?) {
        this.exposureHandler = exposureHandler
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    fun setFeedAdController(feedAdController: Recmd2FeedAdController?) {
        this.feedAdController = feedAdController
    }

    val isHasPayItem get() = hasPayItem

    /**
     * For view type 905 or 906, a missing controller or a null holder from it falls back to
     * EmptyAdViewHolder so creation never returns null; the new-user award holder uses its layout
     * id as its view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 905 || viewType == 906) {
            val viewHolder = feedAdController?.createViewHolder(parent, viewType)
            return viewHolder ?: EmptyAdViewHolder.createViewHolder(parent)
        }
        if (viewType == NewTestUserViewHolder.getLayoutId()) {
            val view = KCardVHManager.inflateView(parent, NewTestUserViewHolder.getLayoutId())
            return NewTestUserViewHolder(view)
        }
        return KCardVHManager.createCardVH(cardContainer, parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is NewTestUserViewHolder) {
            // awardResponse is set by insertAwardModule, which must run before a row of this view
            // type can be bound.
            holder.bind(this.awardResponse!!)
        }

        // Card holders are bound in a fixed order: data, section adapter, impression, then
        // type-specific extras, and refresh comes last so it sees everything set before it.
        if (holder is ICardVH) {
            val cardData = items[position]
            holder.bindListItem(cardData)
            holder.sectionAdapter = this
            setupImpression(cardData, holder, position)
            if (holder is AwardVH) {
                holder.bindResponse(this.awardResponse, cardData)
            }

            if (holder is SlideBannerCarouseTransverse) {
                holder.setAdModels(adModels)
            }

            if (holder is SlideBannerCarouseTransverseTest) {
                holder.setAdModels(adModels)
            }

            holder.refresh()

            trackItemView(holder.itemView, position)
            if (LogUtil.isEnabled) {
                LogUtil.logUnchecked(logTag, "position: $position, holder: ${holder.javaClass.simpleName}")
            }
        }

        // Feed rows get the impression helper on their model before the controller binds them,
        // whatever the holder type.
        if (items[position].adFeedModel is AdFeedModel) {
            val feedModel = items[position].adFeedModel as AdFeedModel
            feedModel.recyclerViewImpHelper = impHelper
            feedAdController?.bindViewHolder(holder, position, items[position].adFeedModel as AdFeedModel)
        }
    }

    /**
     * Tags the view with its module's type name, title and group index, and falls back to the
     * adapter position when the row has no group index.
     */
    private fun trackItemView(view: View, position: Int) {
        val item = getItemAt(position)
        val group = item?.groupViewModel
        ComicContentTracker.addModuleData(
            view,
            FindTracker.getModuleTypeName(group?.moduleType),
            group?.title,
            group?.selectedIndex ?: position
        )
    }

    /**
     * Dirty groups get neither an exposure handler nor a listener, while every row of a clean
     * group gets the handler. Only the group's first row registers an impression, so a group
     * spanning rows 4 to 6 registers once, at 4, keyed by its change key.
     */
    private fun setupImpression(item: CardListItem, vh: ICardVH, position: Int) {
        if (item.groupViewModel.isDirty) return

        vh.exposureHandler = exposureHandler

        if (item.groupViewModel.range[0] != position) return

        if (impHelper != null) {
            impHelper?.addImpListener(position, item.groupViewModel.getChangeKey(), vh.itemView,
                object : IViewImpListener {
                    override fun onExposed() {
                        val typeName = vh.getModuleType()
                        if (LogUtil.isEnabled) {
                            LogUtil.logObjects(logTag, "position: $position",
                                ", moduleId: ${item.groupViewModel.moduleId}",
                                ", title: ${item.groupViewModel.title}",
                                ", type: $typeName",
                                ", isRefresh: ${item.groupViewModel.isRefresh}",
                                ", bannerCount: ${Utility.size(item.groupViewModel.bannerList)}")
                        }
                        // Award holders are left out of module exposure, and the group index is
                        // sent one-based, so index 0 is reported as 1.
                        if (vh !is AwardVH) {
                            FindTracker.trackModuleExposure(
                                item.groupViewModel.moduleId,
                                typeName,
                                item.groupViewModel.getTrackName(),
                                item.groupViewModel.selectedIndex + 1, //曝光从1开始计数
                                item.groupViewModel.strategy,
                                item.groupViewModel.getAlgorithmSourceName(),
                                FindTracker.joinCardTypes(item),
                                cardContainer.findTrack?.pageNameOrNone,
                                false,
                                cardContainer.findTrack?.thirdTabName,
                            )
                        }
                    }
                })
        }

        if (LogUtil.isEnabled) {
            LogUtil.logObjects(logTag, "position: $position",
                ", holder: ${vh.javaClass.simpleName}",
                ", moduleId: ${item.groupViewModel.moduleId}",
                ", title: ${item.groupViewModel.title}",
                ", type: ${vh.getModuleType()}",
                ", isRefresh: ${item.groupViewModel.isRefresh}",
                ", bannerCount: ${Utility.size(item.groupViewModel.bannerList)}")
        }
    }

    /**
     * A row starts a section when it is the first row of its group's range, the same rule
     * setupImpression uses.
     */
    override fun isTopLevelSection(position: Int): Boolean {
        return items[position].groupViewModel.range[0] == position
    }

    /**
     * 列表中是否存在付费相关的卡片类型
     */
    private fun updateHasPayItem() {
        // The pay service is looked up through ARouter for each row until one matches; a missing
        // service counts as no match, leaving the flag false.
        hasPayItem = items.firstOrNull {
            ARouter.getInstance().navigation(IPayApiExternalService::class.java)
                ?.isPayTypeSupported(it.viewType) == true
        } != null
    }

    /**
     * Old impression sections are cleared before the list is replaced so no listener stays tied to
     * stale positions; tab flags are applied to the incoming items before they are stored.
     */
    fun setItems(list: List<CardListItem>) {
        impHelper?.clearSections()
        updateTabFlags(list)
        items.clear()
        items.addAll(list)
        updateHasPayItem()
        notifyDataSetChanged()
    }

    fun setAdModels(models: List<AdModel>?) {
        adModels = models
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun getItemAt(position: Int): CardListItem? {
        // Returns null instead of throwing for any position outside the list.
        return if (position in 0 until itemCount) items[position] else null
    }

    fun getTopCarouselHeight(): Int {
        return Find2ListResponse.getTopCarouseHeight(items)
    }

    /**
     * insert ad
     */
    fun insertAds(list: List<AdFeedModel>?) {
        if (list == null) return
        try {
            // realInsertIndex is one-based over group indices: a value of 3 targets the first row
            // whose group index is 2, and the ad is inserted there, pushing that group down. The
            // bounds check compares against the row count, and any exception stops the batch while
            // keeping ads already inserted.
            list.forEach { model ->
                val insertPosition = model.realInsertIndex - 1
                if (insertPosition < 0 || insertPosition >= items.size)
                    return@forEach
                val insertInList = findPositionByGroupIndex(insertPosition)
                LogUtils.trace(logTag, logTag + insertPosition + "listSize==" + items.size + "-----insertInList== " + insertInList)
                insertInList?.let {
                    val item = CardListItem(it, null, GroupViewModel(), model.viewType).apply {
                        adFeedModel = model
                    }
                    items.add(it, item)
                    // Renumbers every row after each insert so the next ad's group lookup sees
                    // current positions.
                    updatePositions()
                    notifyItemInserted(it)
                }
            }
        } catch (e: Exception) {
            if (LogUtil.isEnabled) LogUtil.logVerboseTagged(logTag, "insertAd~ happen exp：" + e.toString())
        }
    }

    /**
     * replace ad
     */
    fun replaceAds(list: List<AdFeedModel>?) {
        if (list == null) return
        try {
            // Uses the same one-based mapping as insertAds, but only overwrites a row that already
            // has view type 905 or 906, and leaves any other row untouched.
            list.forEach { model ->
                val index = model.realInsertIndex - 1
                if (index < 0 || index > items.size)
                    return@forEach
                val setListPos = findPositionByGroupIndex(index)
                setListPos?.let { setListPos ->
                    if (items[setListPos].viewType != 906 && items[setListPos].viewType != 905) {
                        LogUtils.trace("KK-AD-FeedAdController", "Recmd2 ->repkaceAd failer setListPos: $setListPos,itemType: ${items[setListPos].viewType} ")
                        return@forEach
                    }
                    val item = CardListItem(
                        setListPos,
                        null,
                        GroupViewModel(),
                        model.viewType
                    ).apply {
                        adFeedModel = model
                    }

                    items[setListPos] = item
                    updatePositions()
                    notifyItemChanged(setListPos)
                    LogUtils.trace("KK-AD-FeedAdController","Recmd2 -> setListPos: $index, itemType: ${item.viewType}")
                }
            }
        } catch (e: Exception) {
            if (LogUtil.isEnabled) LogUtil.logVerboseTagged(logTag, "replaceAd~ happen exp：" + e.toString())
        }
    }


    /**
     * Linear scan that returns the first row whose group index equals groupIndex, or null when
     * none does.
     */
    fun findPositionByGroupIndex(groupIndex: Int): Int? {
        return items.indices.firstOrNull {
            LogUtils.trace(logTag, "Recmd2Adapter groupIndex=" + items[it].groupViewModel.selectedIndex)
            items[it].groupViewModel.selectedIndex == groupIndex
        }
    }

    /**
     * The item is found by equality, and the tail from the removed index is rebound so remaining
     * holders pick up their new positions.
     */
    fun removeItem(item: CardListItem?) {
        if (item == null) return
        val index = items.indexOf(item)
        if (index in 0 until items.size) {
            items.remove(item)
            updatePositions()
            notifyItemRemoved(index)
            notifyItemRangeChanged(index, itemCount - index)
        }
    }

    /**
     * 删除广告
     */
    fun deleteAd(model: AdFeedModel?) {
        try {
            // A null model yields index -2 and returns without any change.
            val index = (model?.realInsertIndex ?: -1) - 1
            if (index < 0 || index >= items.size)
                return
            val setListPos = findPositionByGroupIndex(index)
            setListPos?.let {
                items.removeAt(it)
                updatePositions()
                notifyItemRemoved(it)
                notifyItemRangeChanged(it, itemCount - it)
            }
        } catch (e: Exception) {
            if (LogUtil.isEnabled) LogUtil.logVerboseTagged(logTag, "deleteAd~ happen exp：" + e.toString())
        }
    }

    /**
     * 删除所有广告
     * @param onlyUnVip 是否只删除非VIP用户的广告
     */
    fun deleteAllAds(onlyUnVip: Boolean) {
        try {
            // Walks backwards so removing a row never shifts rows not yet visited. With onlyUnVip
            // false, every 905/906 row is removed; with it true, only those whose model reports
            // isDeliverUNVIP().
            for (i in items.size - 1 downTo 0) {
                if ((items[i].viewType == 906 || items[i].viewType == 905) &&
                    (!onlyUnVip || onlyUnVip && items[i].adFeedModel?.isDeliverUNVIP() == true)) {
                    items.removeAt(i)
                    updatePositions()
                    notifyItemRemoved(i)
                    notifyItemRangeChanged(i, itemCount - i)
                }
            }
        } catch (e: Exception) {
            if (LogUtil.isEnabled) LogUtil.logVerboseTagged(logTag, "deleteAllAd~ happen exp：" + e.toString())
        }

    }


    /**
     * Positions, ranges and the pay flag are not recomputed here, so appended items keep the
     * listPosition and ranges they were built with.
     */
    fun appendItems(list: List<CardListItem>) {
        val positionStart = items.size
        updateTabFlags(list)
        items.addAll(list)
        notifyItemRangeInserted(positionStart, list.size)
    }

    fun getListSize(): Int {
        return items.size
    }

    /**
     * Returns 0 for an empty list.
     */
    fun getFirstGroupIndex(): Int = items.firstOrNull()?.groupViewModel?.selectedIndex ?: 0

    /**
     * 更新module
     */
    fun updateGroup(group: GroupViewModel, newModuleInfo: GroupViewModel, isRefresh: Boolean) {
        // Ignores updates with no banners, leaving the current rows as they are.
        if (newModuleInfo.bannerList.isNullOrEmpty()) return

        // The old range is cloned before group.updateGroup can change it, so the rows to drop are
        // still known afterwards.
        val range = group.range.clone()
        if (!isValidRange(range, group)) {
            return
        }
        group.updateGroup(newModuleInfo, isRefresh)
        // New cards are built with range[0] as their start, so after the swap only rows following
        // them need renumbering.
        val cards: List<CardListItem>? = cardTransform.transformGroup(range[0], group.selectedIndex, group)
        if (cards == null) {
            LogUtil.logDebugTagged(logTag, "换一换数据有问题，后面有可能异常")
            return
        }
        run {
            ThreadPoolUtils.runOnMainThread {
                //删除旧数据
                items.removeRange(range[0], range[1] - 1)
                //插入新数据
                items.addAll(range[0], cards)
                //然后更新位置，防止position乱掉
                updatePositionsFrom(range[0] + cards.size)

                // Reports the new range length as changed from the group's first row.
                notifyItemRangeChanged(range[0], group.getRangeLength())
            }
        }
    }

    /**
     * Looks up the first group with the same moduleId; type-41 groups keep their first row via
     * replaceGroup, and others are fully rebuilt via updateGroup without the refresh flag.
     */
    fun refreshGroupData(newModuleInfo: GroupViewModel) {
        if (newModuleInfo.bannerList.isNullOrEmpty()) return
        // The group is looked up and rebuilt on the main thread. The list edits themselves are
        // posted to the main thread inside updateGroup and replaceGroup.
        ThreadPoolUtils.runOnMainThread {
            findGroupById(newModuleInfo.moduleId)?.let { group ->
                if (group.isType41()) {
                    replaceGroup(group, newModuleInfo)
                } else {
                    updateGroup(group, newModuleInfo, false)
                }
            }
        }
    }

    /**
     * Keeps the group's first row and replaces the rest with cards[1] onward. For range [5, 9],
     * three removed rows are reported from position 6, cards.size - 1 insertions are reported at
     * 6, and every row from 6 to the end is rebound.
     */
    private fun replaceGroup(group: GroupViewModel, newModuleInfo: GroupViewModel) {
        if (newModuleInfo.bannerList.isNullOrEmpty()) {
            return
        }
        val range = group.range.clone()
        if (!isValidRange(range, group)) {
            return
        }
        group.updateGroup(newModuleInfo, false)
        val cards: MutableList<CardListItem>? = cardTransform.transformGroup(range[0], group.selectedIndex, group)
        if (cards == null) return

        ThreadPoolUtils.runOnMainThread {
            val subListSize = range[1] - range[0]
            val rangeLength = group.getRangeLength()
            items.removeRange(range[0] + 1, range[1] - 1)
            notifyItemRangeRemoved(range[0] + 1,subListSize-1)
            items.addAll(range[0] + 1, cards.subList(1, cards.size))
            updatePositionsFrom(range[0])
            notifyItemRangeInserted(range[0] + 1, cards.size - 1)
            notifyItemRangeChanged(range[0] + 1,items.size-(range[0]+1))
        }

    }

    /**
     * Returns the first row's group whose moduleId matches, or null.
     */
    private fun findGroupById(groupId: Long): GroupViewModel? {
        val size = Utility.size(items)
        for (i in 0 until size) {
            val item = items[i]
            if (item.groupViewModel.moduleId == groupId) {
                return item.groupViewModel
            }
        }
        return null
    }

    /**
     * 收集所有刷新组件，包括上一个小节匹配的和满足条件的
     */
    fun collectMatchingGroups(groupId: Long): List<GroupViewModel> {
        val result = mutableListOf<GroupViewModel>()

        val size = Utility.size(items)
        val oldIds: MutableList<Long> = ArrayList()
        for (i in 0 until size) {
            val item = items[i]
            val moduleId = item.groupViewModel.moduleId
            if (!item.groupViewModel.isRefresh || oldIds.contains(moduleId)) continue

            if (isMatchingGroup(item.groupViewModel, groupId)) {
                result.add(item.groupViewModel)
                oldIds.add(moduleId)
                continue
            }

            if (item.groupViewModel.moduleType != 12 || !FindAbTest.isFChaseEnabled()) continue

            mergeButtonExtras(item.groupViewModel)
            result.add(item.groupViewModel)
            oldIds.add(moduleId)
        }
        return result
    }

    private fun isMatchingGroup(model: GroupViewModel, groupId: Long): Boolean {
        // Because && binds tighter than ||, the first two conditions exclude the group with
        // groupId, while module type 36 qualifies even when it is that group.
        return model.moduleId != groupId && model.isType32WithFlaggedCard() ||
                model.moduleId != groupId && Utility.isTrue(model.refreshDetail?.isStatusFive) ||
                model.moduleType == 36
    }

    /**
     * Button track params are copied over the group's refresh params, so on a key clash the button
     * value wins, and later buttons overwrite earlier ones.
     */
    private fun mergeButtonExtras(model: GroupViewModel) {

        val buttonList: List<ButtonViewModel>? = model.buttonList
        if (buttonList != null) {
            for (button in buttonList) {
                //合并追漫打点数据，合并的时候，以button的参数为准
                val buttonParams = button.trackParams
                val sourceParams = model.refreshDetail?.trackParams
                if (buttonParams == null || sourceParams == null) continue
                sourceParams.putAll(buttonParams)
            }
        }
    }

    fun removeCardItemId(groupId: Long, cardItemId: Long) {
        // Only the first row with module type 12 is examined, and the method returns after it
        // whether or not a card matched. The card id is compared with groupId, and no adapter
        // notification is sent.
        items.forEachIndexed { index, item ->
            if (item.groupViewModel.moduleType == 12) {
                item.cardList?.forEachIndexed { i, card ->
                    if (card.cardViewModel?.id == groupId) {
                        if (card.cardViewModel?.unreadComicIds
                                ?.contains(cardItemId) == true
                        ) {
                            card.cardViewModel?.unreadComicIds?.remove(cardItemId)
                            item.cardList!![i] = card
                            items[index] = item
                        }
                        return
                    }
                }
                return
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // adapterPosition 0 means the top row, so attaching or detaching it flips topVisible.
        if (holder.adapterPosition == 0) {
            topVisible = true
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder.adapterPosition == 0) {
            topVisible = false
        }
    }

    fun loadReadAgain(clickInfo: ClickInfo, readAgainInfo: FindReadAgainInfo) {
        LogUtil.logObjects("FindReadAgain", "the click module id is ${clickInfo.groupId}")
        var newCards: MutableList<CardListItem>? = null
        // Stops when the click has no group or its stored range exceeds the current list size.
        val groupViewModel = clickInfo.groupViewModel ?: return
        val oldRange = groupViewModel.range.clone()
        //如果ClickInfo里保存的range不对，那不处理了
        if (!isValidRange(oldRange, clickInfo.groupViewModel!!)) return
        ThreadPoolUtils.runInBackground {
            val clickPosition = clickInfo.groupViewModel!!.selectedIndex
            val moduleInfo: GroupViewModel? = readAgainInfo.moduleInfo
            moduleInfo?.isExpanded = true
            if (moduleInfo != null) {
                // Expanded cards are built in the background to start at the clicked group's end,
                // oldRange[1], with group index clickPosition + 1.
                newCards = cardTransform.transformGroup(oldRange[1], clickPosition + 1, moduleInfo)
            }
            ThreadPoolUtils.runOnMainThread {
                val oldGroupData = findGroupByIndex(clickPosition + 1)
                newCards?.let { cards ->
                    cardContainer.findDataProvider?.reportClickInfo(null)
                    LogUtil.logObjects("FindReadAgain", "old group index range is from ${oldRange[0]} to ${oldRange[1]}")
                    //已展开的旧分组先删除
                    oldGroupData?.takeIf { it.isExpanded }?.let {
                        removeGroup(it)
                    }
                    //然后插入新过来的数据
                    items.addAll(oldRange[1], cards)
                    //然后刷新位置
                    updatePositionsFrom(oldRange[1] + cards.size)
                    LogUtil.logObjects("FindReadAgain", "add the group, just notify")
                    notifyItemRangeInserted(oldRange[1],cards.size)
                }
            }
        }
    }

    /*
    * 插入福利模块
    * */
    fun insertAwardModule(awardResponse: AwardAtFindPageResponse?) {

        // Needs at least one row; the response is stored so the award holders can bind it later.
        if (awardResponse == null || items.size < 1) {
            return
        }

        this.awardResponse = awardResponse

        ThreadPoolUtils.runInBackground {
            // A response position of 0 maps to row 1, and any other position p maps to row p - 1,
            // so position 4 gives row 3.
            var moduePos = if (awardResponse.position == 0) 1 else awardResponse.position - 1
            //插入新福利数据
            val awardCards = cardTransform.transformAward(moduePos, moduePos, awardResponse)
            val newCard = awardCards[0]
            ThreadPoolUtils.runOnMainThread {
                // The first row whose group is marked clicked is treated as the earlier award row
                // to move or replace.
                val focusedItem = items.firstOrNull { it.groupViewModel.isClicked }
                val oldFindPos = focusedItem?.listPosition ?: -1
                // The target is clamped to size - 1 when an existing row will be moved, or to size
                // when inserting, so with 10 rows and position 20 the award is appended at row 10.
                moduePos = Math.min(moduePos, if (oldFindPos >= 0) items.size - 1 else items.size)
                if (oldFindPos >= 0) {//说明已经找到之前插入的，用来做替换或移动处理
                    if (oldFindPos != moduePos) {//位置发生变化
                        //删掉原列表对应元素
                        items.removeAt(oldFindPos)
                        //插入新的列表中
                        items.add(moduePos, newCard)
                        //然后刷新列表
                        updatePositionsFrom(Math.min(oldFindPos, moduePos))
                        // Only rows between the old and new positions are rebound; for old row 2
                        // and new row 5 that is four rows from 2.
                        notifyItemRangeChanged(Math.min(oldFindPos, moduePos), Math.abs(oldFindPos - moduePos) + 1)
                    } else {//替换插入福利数据
                        items[moduePos] = newCard
                        //然后刷新列表
                        notifyItemChanged(moduePos)
                    }
                    // modulePos is stored one-based, the inverse of the mapping above.
                    awardResponse.modulePos = moduePos + 1
                } else {

                    //do insert
                    items.add(moduePos, newCard)
                    //然后刷新位置
                    updatePositionsFrom(moduePos)
                    notifyItemRangeInserted(moduePos, 1)
                    awardResponse.modulePos = moduePos + 1
                }
            }
        }
        // Tracking runs straight away, before the posted insertion assigns modulePos, so
        // TabModulePos carries the value the response held on entry.
        if (!AwardAbTestUtil.isBaseGroup()) {
            AwardTracker.track(
                EventType.NoviceWelfareExposure,
                "FindNewPage",
                null,
                null,
                awardResponse.getActivationDays()
            )
        } else {
            KKTracker.with(null)
                .eventName("GrowthItemImp")
                .addParam("SourceModule", "萌新福利")
                .addParam("ActivationDays", awardResponse.getActivationDays())
                .addParam("TabModulePos", awardResponse.modulePos)
                .addParam("CurPage", "FindNewPage_推荐")
                .toSensor(true).track()
        }

    }

    private fun removeGroup(item: GroupViewModel) {
        // The length is read before removal so the removed-range notification covers the whole old
        // group.
        val rangeLength = item.getRangeLength()
        val range = item.range.clone()
        val groupCount = rangeLength
        if (!isValidRange(range, item)) return
        items.removeRange(range[0], range[1] - 1)
        LogUtil.logObjects("FindReadAgain", "remove range is from ${range[0]} to ${range[1]}")
        notifyItemRangeRemoved(range[0], groupCount)
    }

    /**
     * Renumbers rows from startPosition, and at each change of group sets that group's span to
     * start at the current row with its current length. The row at startPosition is always treated
     * as a group start, even when it sits inside a group.
     */
    private fun updatePositionsFrom(startPosition: Int) {
        var lastGroup: GroupViewModel? = null
        for (i in startPosition until items.size) {
            items[i].listPosition = i
            if (lastGroup != items[i].groupViewModel) {
                val rangeLength = items[i].groupViewModel.getRangeLength()
                items[i].notifyGroupChanged(i, rangeLength + i)
                //更新group position信息
                lastGroup = items[i].groupViewModel
            }
        }
    }


    /**更新ListModel中里组的位置信息
     */
    private fun updatePositions() {
        // Full renumbering pass that also gives each group a zero-based ordinal through
        // removeCardFromGroup, so a list of three groups passes 0, 1 and 2.
        var lastGroup: GroupViewModel? = null
        var groupPosition = 0
        for (i in 0 until items.size) {
            items[i].listPosition = i
            if (lastGroup != items[i].groupViewModel) {
                val rangeLength = items[i].groupViewModel.getRangeLength()
                items[i].notifyGroupChanged(i, rangeLength + i)
                items[i].removeCardFromGroup(groupPosition)
                //更新group position信息
                lastGroup = items[i].groupViewModel
                groupPosition++
            }
        }
    }

    /**
     * Only the upper bound is checked: either end larger than the row count is reported through
     * ErrorReporter and rejects the range.
     */
    private fun isValidRange(range: IntArray?, item: GroupViewModel): Boolean {
        if (range == null) return false
        if (range[0] > items.size || range[1] > items.size) {
            val error = "moduleType:" + item.moduleType +
                    " group:" + item.title +
                    ". check valid range error range=[" + range[0] + "," + range[1] + "" +
                    ",mList.size=" + items.size
            if (LogUtil.isEnabled) LogUtil.logVerboseTagged(logTag, error)
            ErrorReporter.getInstance().handle(RuntimeException(error))
            return false
        }
        return true
    }

    /**
     * Returns the first row's group whose group index equals dataPosition, or null.
     */
    private fun findGroupByIndex(dataPosition: Int): GroupViewModel? {
        for (item in items) {
            if (item.groupViewModel.selectedIndex == dataPosition) {
                return item.groupViewModel
            }
        }
        return null
    }


    private fun updateTabFlags(list: List<CardListItem>) {
        // Groups are marked pending only when this adapter's tab is the selected tab, and every
        // group records this tab's unique id as its position.
        val pos = tabUniqueId
        val isActiveTab = FindTabManager.getInstance().selectedTab?.let {
            pos == it.uniqueId
        } ?: false
        list.forEach { item ->
            item.groupViewModel.isPending = isActiveTab
            item.groupViewModel.position = tabUniqueId
        }
    }

    fun removeFocusedGroup() {
        var focusedGroup: GroupViewModel? = null
        // The loop does not break, so when several groups are marked clicked the last one is
        // removed.
        for (item in items) {
            if (item.groupViewModel.isClicked) {
                focusedGroup = item.groupViewModel
            }
        }
        if (focusedGroup != null) {
            removeGroup(focusedGroup)
        }
    }

    fun onFavTopicChanged(event: FavTopicEvent) {
        //处理追漫状态
        for (item in items) {
            // Only module types 18 and 3 track favourite state; an event without topic ids skips
            // every row.
            if (item.groupViewModel.moduleType != 18 && item.groupViewModel.moduleType != 3) continue
            val topicIds = event.getTopicIds() ?: continue
            for (topicId in topicIds) {
                // Each row is refreshed at most once, on the first topic that markFavourite
                // reports it contains.
                val contains = item.groupViewModel.markFavourite(topicId, event.isFavorite())
                if (contains) {
                    notifyItemChanged(item.listPosition)
                    break
                }
            }

        }
    }

    fun hasExposedAd(): Boolean {
        // With no ad models it reports true; otherwise it is true when at least one model has been
        // exposed.
        return if (adModels.isNullOrEmpty()) true else adModels!!.any {
            it.isAdExposed
        }
    }

    fun setAdModelsAndRefresh(models: List<AdModel>?, refresh: Boolean) {
        this.adModels = models
        if (refresh) {
            for (findCardItem in items) {
                // Only the first row of a type-one module is rebound, which is where the carousel
                // holders read adModels.
                if (CardTransform.isTypeOne(findCardItem.groupViewModel.moduleType)) {
                    val idx = items.indexOf(findCardItem)
                    notifyItemChanged(idx)
                    break
                }
            }
        }
    }

    fun isTopCardTransformable(): Boolean {
        // True only while the top row is attached and its module type is a banner type; an empty
        // list gives a null type.
        return topVisible && CardTransform.isBannerType(getItemAt(0)?.groupViewModel?.moduleType)
    }

}
