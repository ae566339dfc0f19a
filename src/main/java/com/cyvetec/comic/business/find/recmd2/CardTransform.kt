/*
 * Turns a server response of groups into the flat list of CardListItem rows that the find page's
 * adapter shows, choosing a view holder layout for each row from the group's module type.
 * transform walks the groups in order and hands each one to transformGroup, together with a
 * running absolute row position and a counter of groups that produced rows. buildGroupItems then
 * dispatches on moduleType to helpers that append header, card and footer rows. Each path that
 * emits rows ends with bindRange on the group, passing its first position and one past its last,
 * so positions must advance in step with the rows added. The companion object offers module-type
 * tests for use elsewhere.
 */
package com.cyvetec.comic.business.find.recmd2

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.business.contribution.rec.holder.ContributionDailyVH
import com.cyvetec.comic.business.contribution.rec.holder.ContributionNewVH
import com.cyvetec.comic.business.contribution.rec.holder.ContributionRecmdWorkItemVH
import com.cyvetec.comic.business.find.abTest.FindAbTest
import com.cyvetec.comic.business.find.recmd2.adapter.CardListItem
import com.cyvetec.comic.business.find.recmd2.holder.AwardVH
import com.cyvetec.comic.business.find.recmd2.holder.BottomBtnCardVH
import com.cyvetec.comic.business.find.recmd2.holder.CalendarSixCardVH
import com.cyvetec.comic.business.find.recmd2.holder.CategoryHorizontalScrollVH
import com.cyvetec.comic.business.find.recmd2.holder.CategorySixCardVH
import com.cyvetec.comic.business.find.recmd2.holder.CategoryVH
import com.cyvetec.comic.business.find.recmd2.holder.ComicVideoRankCardVH
import com.cyvetec.comic.business.find.recmd2.holder.CompilationVH
import com.cyvetec.comic.business.find.recmd2.holder.ExclusiveRecmdVH
import com.cyvetec.comic.business.find.recmd2.holder.FindFreeComicVH
import com.cyvetec.comic.business.find.recmd2.holder.FindNovelVH
import com.cyvetec.comic.business.find.recmd2.holder.FindSquareImgScrollVH
import com.cyvetec.comic.business.find.recmd2.holder.FourCardVH
import com.cyvetec.comic.business.find.recmd2.holder.FreeFeedCardVH
import com.cyvetec.comic.business.find.recmd2.holder.FreeFeedHeadVH
import com.cyvetec.comic.business.find.recmd2.holder.HeaderVH
import com.cyvetec.comic.business.find.recmd2.holder.HorizontalScrollCardClassifyVH
import com.cyvetec.comic.business.find.recmd2.holder.HorizontalScrollCardVH
import com.cyvetec.comic.business.find.recmd2.holder.HorizontalScrollGridCardVH
import com.cyvetec.comic.business.find.recmd2.holder.HorizontalScrollOGVCardVH
import com.cyvetec.comic.business.find.recmd2.holder.HotSearchVH
import com.cyvetec.comic.business.find.recmd2.holder.LabelSettingEntranceVH
import com.cyvetec.comic.business.find.recmd2.holder.NewAppointment1VH
import com.cyvetec.comic.business.find.recmd2.holder.NewAppointment2VH
import com.cyvetec.comic.business.find.recmd2.holder.NewAppointment3VH
import com.cyvetec.comic.business.find.recmd2.holder.NewCardVH
import com.cyvetec.comic.business.find.recmd2.holder.NewRankCardVH
import com.cyvetec.comic.business.find.recmd2.holder.NoticeVH
import com.cyvetec.comic.business.find.recmd2.holder.OneCardVH
import com.cyvetec.comic.business.find.recmd2.holder.PicCombinationVH
import com.cyvetec.comic.business.find.recmd2.holder.SecondaryFunctionEntranceVH
import com.cyvetec.comic.business.find.recmd2.holder.SlideBannerCarouseSquare
import com.cyvetec.comic.business.find.recmd2.holder.SlideBannerCarouseTransverseTest
import com.cyvetec.comic.business.find.recmd2.holder.SlideBannerCarouseVagueSquare
import com.cyvetec.comic.business.find.recmd2.holder.SlideBannerCarouseVerticalTest
import com.cyvetec.comic.business.find.recmd2.holder.SlideBannerCarouseVideoVH
import com.cyvetec.comic.business.find.recmd2.holder.SlideCarouseHorizontalVH
import com.cyvetec.comic.business.find.recmd2.holder.ThreeCardVH
import com.cyvetec.comic.business.find.recmd2.holder.TopicGameVH
import com.cyvetec.comic.business.find.recmd2.holder.TwoCardVH
import com.cyvetec.comic.business.find.recmd2.holder.TwoSecondEntranceVH
import com.cyvetec.comic.business.find.recmd2.holder.VipWorksVH
import com.cyvetec.comic.business.find.recmd2.model.GroupViewModel
import com.cyvetec.comic.rest.model.API.Find2ListResponse
import com.cyvetec.library.base.KKServiceLoader
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.biz.zz.award.awardb.NewTestUserViewHolder
import com.cyvetec.library.biz.zz.award.model.AwardAtFindPageResponse
import com.cyvetec.library.biz.zz.award.util.AwardAbTestUtil
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.client.homefind.api.provider.external.ICardVHListener
import com.cyvetec.library.common.abtest.IAbTestService
import java.util.concurrent.TimeUnit

/**
 * 卡片类型转换
 */
class CardTransform {


    /**
     * 序列模型转换成 卡片数据模型 集合
     * @param rangeStart 第一个圈子的起始位置
     */
    fun transform(rangeStart: Int, pageStart: Int, resp: Find2ListResponse): MutableList<CardListItem> {
        // The start time is taken only to log how long the whole conversion takes.
        val startTime = System.nanoTime()
        val cardList: MutableList<CardListItem> = ArrayList()
        // A response without a group list yields an empty mutable list rather than null.
        val list = resp.groupList ?: return cardList
        // allGroupCount is the absolute position of the next row across all groups, starting from
        // rangeStart, and pageCount counts only groups that produced rows. Example: with
        // rangeStart 10, a first group of 3 rows takes positions 10 to 12. The next group then
        // starts at 13, and pageCount moves from pageStart to pageStart + 1.
        var allGroupCount = rangeStart
        var pageCount = pageStart
        for (model in list) {
            // When the user is outside the hot search experiment group, hot search groups are
            // dropped here, before any rows or ranges are built.
            if (shouldSkipGroup(model)) continue
            // A null result means the group built no rows, so it consumes neither positions nor a
            // page count. An exception thrown by transformGroup is not caught here, so it aborts
            // the whole response.
            transformGroup(allGroupCount, pageCount, model)?.let { ls ->
                cardList.addAll(ls)
                pageCount++
                allGroupCount += ls.size
            }
        }
        LogUtil.logTagged("CardTransform", "transform 耗时 ${TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime)} ms , 列表长度 ${cardList.size}")
        return cardList
    }

    /**
     * 创造一个圈子内容
     * @param rangeStart 圈子的起始位置
     * @param pageStart  圈子所属第几页
     * @param group      圈子数据
     *
     * @return 圈子列表数据 or null
     */
    fun transformGroup(rangeStart: Int, pageStart: Int, group: GroupViewModel): MutableList<CardListItem>? {
        // Rows are built first, and the group's range is bound as a side effect of building them.
        val groupTransform = buildGroupItems(rangeStart, pageStart, group)
        // No rows means either an unknown module type or data below a module's minimum count; this
        // is logged and reported as null, not as an error.
        if (groupTransform.isEmpty()) {
            LogUtil.logTagged("CardTransform", "transform 组解析失败 group title->${group.title},group type->${group.moduleType}")
            return null
        }
        // canExpose is checked only after bindRange has run. If it rejects the group, the method
        // throws instead of returning rows, so callers of transform and transformAward receive an
        // IllegalArgumentException.
        if (group.canExpose()) {
            return groupTransform
        }
        throw IllegalArgumentException("GroupModel List Range 或者子Model Position 设置错误 $group")
    }

    /**
     * 创造一个圈子内容
     *
     * @param rangeStart 圈子的起始位置
     * @param model      圈子数据
     *
     * @return 圈子列表数据
     */
    private fun buildGroupItems(rangeStart: Int, pageStart: Int, model: GroupViewModel): ArrayList<CardListItem> {
        // range is the mutable position counter used by the multi-row modules. Single-row and
        // header-plus-card modules read rangeStart directly.
        var range = rangeStart
        val result: ArrayList<CardListItem> = arrayListOf()
        //外部注册的卡片类型
        ICardVHListener::class.qualifiedName?.let { name ->
            for (mutableEntry in KKServiceLoader.getBizClassMap(name).entries) {
                // A null service is treated like a provider that does not know the type, because
                // the elvis operator then yields -1.
                val iCardVHListener = KKServiceLoader.getService(name, mutableEntry.key) as ICardVHListener?
                if ((Utility.size(model.bannerList) > 0)) {
                    val type = iCardVHListener?.getCardType(model.moduleType) ?: -1
                    if (type != -1) {
                        addCardItems(rangeStart, result, pageStart, model, type, true)
                    }
                }
            }
        }
        // Each branch picks a layout for the module type and appends rows through a helper. Many
        // branches first require a minimum number of banner entries and otherwise add nothing,
        // which makes transformGroup return null.
        when (model.moduleType) {
            //多图banner轮播
            1, 9, 10, 11, 34 -> {
                if (!model.bannerList.isNullOrEmpty()) {
                    // Module 1 keeps this transverse layout, while 9, 10, 11 and 34 replace it in
                    // the inner when. All five put the whole banner list into one row with no
                    // header.
                    var vhType = SlideBannerCarouseTransverseTest.configureImageSet()
                    when (model.moduleType) {
                        //正方形
                        9 -> {
                            vhType = SlideBannerCarouseSquare.layoutResId()
                        }
                        //竖轮播
                        10 -> {
                            vhType = SlideBannerCarouseVerticalTest.getLayoutId()
                        }
                        //虚影
                        11 -> {
                            vhType = SlideBannerCarouseVagueSquare.configureImageSet()
                        }
                        //视频漫画轮播卡片
                        34 -> {
                            vhType = SlideBannerCarouseVideoVH.getLayoutId()
                        }
                    }
                    addCardItems(
                        rangeStart, result, pageStart, model, vhType, true
                    )
                }
            }
            //每行两张卡片
            3 -> {
                addVariableNumCards(
                    true, true,
                    TwoCardVH.getLayoutId(),
                    model, range, result,
                    pageStart
                )
            }
            //每行三张卡片
            4 -> {
                addVariableNumCards(
                    true, true,
                    ThreeCardVH.layoutResId,
                    model, range, result,
                    pageStart
                )
            }
            //单卡片，无头部和底部按钮
            7 -> {
                addVariableNumCards(
                    false, false,
                    OneCardVH.layoutId,
                    model, range, result,
                    pageStart
                )
            }
            //找作品页 作品预约类型
            18 -> {
                val size = Utility.size(model.bannerList)
                if (size <= 0) {
                    LogUtil.logTagged("CardTransform", "新作预约模块数据非法！")
                } else {
                    // The layout follows the entry count: 1 selects the single layout, 2 the
                    // double layout, and any count of 3 or more the third layout.
                    val cardVHType = if (size == 1) {
                        NewAppointment1VH.getLayoutId()
                    } else if (size == 2) {
                        NewAppointment2VH.getLayoutId()
                    } else {
                        NewAppointment3VH.layoutRes
                    }
                    addCardItemsWithHeader(rangeStart, result, pageStart, model, cardVHType, true)
                }
            }
            //找作品页 新作推荐类型
            24 -> {
                // At least four entries are needed; with three or fewer, no row is added.
                if (Utility.size(model.bannerList) < 4) {
                    LogUtil.logTagged("CardTransform", "投稿新作推荐---模块数据小于4，不展示")
                } else {
                    addCardItemsWithHeader(rangeStart, result, pageStart, model, ContributionNewVH.layoutRes, true)
                }
            }
            //找作品页 每日推荐
            22 -> {
                if (Utility.size(model.bannerList) < 4) {
                    LogUtil.logTagged("CardTransform", "投稿每日推荐模块---模块数据小于4 不展示")
                } else {
                    addCardItemsWithHeader(rangeStart, result, pageStart, model, ContributionDailyVH.layoutId, true)
                }
            }
            //找作品页 投稿作品推荐
            25 -> {
                // Example: with range 20 and 3 cards, the header sits at 20, the card rows at 21,
                // 22 and 23, and the call is bindRange(20, 24). A null entry is skipped without
                // taking a position, while childPosition keeps each card's index in bannerList
                // even after a skip.
                val cardCount = Utility.size(model.bannerList)
                if (cardCount <= 0) {
                    LogUtil.logTagged("CardTransform", "投稿作品推荐---模块数据非法！")
                } else {
                    val start = range
                    addHeader(model, range, result)
                    range++
                    val viewType = ContributionRecmdWorkItemVH.layoutRes
                    for (cardIndex in 0 until cardCount) {
                        val card = CollectionUtils.getOrNull(model.bannerList, cardIndex) ?: continue
                        val cardModels: MutableList<ICardViewModel> = ArrayList()
                        card.childPosition = cardIndex
                        cardModels.add(card)
                        result.add(CardListItem(range, cardModels, model, viewType))
                        range++
                    }
                    model.bindRange(start, range, pageStart)
                }
            }
            //找作品页一级分类
            16 -> {
                // With five or fewer entries, this module adds nothing and only logs the count.
                val itemCount = Utility.size(model.bannerList)
                //小于6不展示
                if (itemCount < 6) {
                    LogUtil.logObjectsIfEnabled("CardTransform", "分类模块，数量：", itemCount, " 不足6个")
                } else {
                    addCardItemsWithHeader(rangeStart, result, pageStart, model, CategoryVH.layoutRes, true)
                }
            }
            //找作品页 找作品页热搜榜
            17 -> {
                // onlyFull drops a trailing partial row: with two columns and five entries, only
                // the two full rows of two are kept. This module is also removed earlier by
                // shouldSkipGroup when the user is outside its experiment group.
                addVariableNumCards(
                    true, true,
                    HotSearchVH.layoutRes, model, range,
                    result, pageStart, true
                )
            }
            // 1001 and 1002 are the types transformAward assigns according to the award experiment
            // group, and each becomes one row.
            1001 -> {
                addCardItems(
                    rangeStart, result, pageStart, model, AwardVH.layoutRes, true
                )

            }
            1002 -> {
                addCardItems(
                    rangeStart, result, pageStart, model, NewTestUserViewHolder.getLayoutId(), true
                )
            }
            //主题模块精选
            8 -> {
                if (!model.bannerList.isNullOrEmpty()) {
                    addCardItems(
                        rangeStart, result, pageStart, model, CompilationVH.layoutResId, true
                    )
                }
            }
            //漫v卡片模块
            37 -> {
                // withList is false, so the row is built with a null card list and only the group
                // model.
                if (!model.bannerList.isNullOrEmpty()) {
                    addCardItems(
                        rangeStart, result, pageStart, model, ComicVideoRankCardVH.layoutResId, false
                    )
                }
            }

            //	1+1+2 排行榜
            38 -> {
                // This module is added only when the list is non-empty and the rank experiment
                // flag is on.
                if (!model.bannerList.isNullOrEmpty()
                    && FindAbTest.isTypeRankEnabled()
                ) {
                    addCardItems(
                        rangeStart, result, pageStart, model, TwoSecondEntranceVH.layoutId, false
                    )
                }
            }

            //	comic_picture 条漫轮播左右滑
            13 -> {
                if (!model.bannerList.isNullOrEmpty()
                ) {
                    addCardItems(
                        rangeStart, result, pageStart, model, SlideCarouseHorizontalVH.layoutResId, true
                    )
                }
            }
            //comic_square 图片拼接类型
            31 -> {
                if (Utility.size(model.bannerList) > 0) {
                    addCardItemsWithHeader(
                        rangeStart, result, pageStart, model, PicCombinationVH.layoutRes, true
                    )
                }
            }
            //Horizontal_two 横滑4+2类型
            33 -> {
                if (Utility.size(model.bannerList) > 0) {
                    addCardItemsWithHeader(
                        rangeStart, result, pageStart, model, FindSquareImgScrollVH.layoutId, true
                    )
                }
            }
            //Horizontal_classification--横滑分类图标
            15 -> {
                if (!model.bannerList.isNullOrEmpty()) {
                    addCardItemsWithHeader(
                        rangeStart, result, pageStart, model, HorizontalScrollCardClassifyVH.layoutRes, true
                    )
                }
            }

            //Horizontal_permission_classification---二级分类类型
            30, 26 -> {
                // Modules 30 and 26 share one layout: a header plus one content row whose card
                // list is null.
                if (!model.bannerList.isNullOrEmpty()) {
                    addCardItemsWithHeader(
                        rangeStart, result, pageStart, model, CategoryHorizontalScrollVH.layoutId, false
                    )
                }
            }
            6 -> {
                if (!model.bannerList.isNullOrEmpty()) {
                    addCardItems(
                        rangeStart, result, pageStart, model, NewRankCardVH.getLayoutId(), false
                    )
                }

            }
            //横滑卡片，横滑OGV卡片，其余为独家推荐
            12, 14, 35 -> {
                if (!model.bannerList.isNullOrEmpty()) {
                    // Modules 12 and 35 get their own layouts, and 14 falls through to the else
                    // branch.
                    val viewType = when (model.moduleType) {
                        12 -> HorizontalScrollCardVH.layoutRes
                        35 -> HorizontalScrollOGVCardVH.layoutRes
                        else -> ExclusiveRecmdVH.layoutRes
                    }
                    addCardItemsWithHeader(
                        rangeStart, result, pageStart, model, viewType, true
                    )
                }
            }
            //每张卡片单独一行，小说类型使用小说卡片
            5, 21 -> {
                if (!model.bannerList.isNullOrEmpty()) {

                    // Example: starting at 0 with 3 cards gives a header at 0, card rows 1 to 3, a
                    // bottom button at 4, and bindRange(0, 5). The lambda passed to
                    // addBottomButtonCard advances this local range, because the helper receives
                    // only a copy of the Int.
                    val start = range
                    addHeader(model, range, result)
                    range++
                    for (card in model.bannerList!!) {
                        var viewType = NewCardVH.layoutId
                        // Module 21 uses the novel layout for every card, while 5 keeps the
                        // standard card layout.
                        if (model.moduleType == 21) {
                            viewType = FindNovelVH.layoutId
                        }
                        result
                            .add(
                                CardListItem(
                                    range,
                                    mutableListOf<ICardViewModel>(card),
                                    model,
                                    viewType
                                )
                            )
                        range++
                    }

                    addBottomButtonCard(model, result, range) { range++ }

                    model.bindRange(start, range, pageStart)
                }
            }
            //横滑6+
            19 -> {
                // This module needs six or more entries.
                if (!model.bannerList.isNullOrEmpty() && CollectionUtils.sizeOf(model.bannerList) >= 6
                ) {
                    addCardItemsWithHeader(
                        rangeStart, result, pageStart, model, HorizontalScrollGridCardVH.layoutRes, true
                    )
                }
            }
            //free
            39 -> {
                // Modules 39, 40, 36, 32 and 28 add their row without checking bannerList, so each
                // produces one row even when the list is null or empty.
                addCardItems(
                    rangeStart, result, pageStart, model, FindFreeComicVH.layoutRes, true
                )
            }
            40 -> {
                addCardItems(
                    rangeStart, result, pageStart, model, VipWorksVH.getLayoutResId(), true
                )
            }
            //限免feed流列表,每个卡片都是带标题、标签的
            41 -> {
                // The row count here depends on the selected card's children rather than on the
                // banner list size.
                addFreeFeedCards(rangeStart, result, pageStart, model)
            }

            36 -> {
                addCardItems(
                    rangeStart, result, pageStart, model, CalendarSixCardVH.getLayoutRes(), true
                )
            }

            32 -> {
                addCardItems(
                    rangeStart, result, pageStart, model, CategorySixCardVH.layoutRes, true
                )
            }

            28 -> {
                addCardItems(
                    rangeStart, result, pageStart, model, LabelSettingEntranceVH.getLayoutId(), true
                )
            }

            27 -> {
                if (Utility.size(model.bannerList) > 0) {
                    addCardItems(rangeStart, result, pageStart, model, TopicGameVH.getLayoutRes(), true)
                }
            }

            //通知模块
            29 -> {
                if (Utility.size(model.bannerList) > 0) {
                    addCardItems(rangeStart, result, pageStart, model, NoticeVH.layoutId, true)
                }
            }

            //二级功能入口
            2 -> {
                // A null list skips the module. Two or fewer entries also add nothing, because
                // return@let leaves only the let block.
                model.bannerList?.let {
                    if (it.size <= 2) {
                        return@let
                    }
                    addCardItems(rangeStart, result, pageStart, model, SecondaryFunctionEntranceVH.layoutId, true)
                }
            }

            else -> {
                // Unknown types are logged and leave result empty, unless a provider above added a
                // row.
                LogUtil.logWarn("CardTransform", "过滤未知卡片类型 ${model.moduleType}")
            }
        }
        return result
    }

    /**
     * Adds exactly one row at rangeStart and binds the range [rangeStart, rangeStart + 1). When
     * withList is true, the row carries the group's bannerList cast to a list of ICardViewModel;
     * when it is false, the row's list is null.
     */
    private fun addCardItems(
        rangeStart: Int,
        list: MutableList<CardListItem>,
        pageStart: Int,
        model: GroupViewModel,
        viewType: Int,
        withList: Boolean
    ) {
        list.add(
            CardListItem(
                rangeStart, if (withList) model.bannerList as MutableList<ICardViewModel>? else null, model, viewType
            )
        )
        model.bindRange(rangeStart, rangeStart + 1, pageStart)
    }

    /**
     * Adds a header at rangeStart and one content row at rangeStart + 1, then binds two positions.
     * Example: rangeStart 7 gives header 7, content 8, and bindRange(7, 9, pageStart).
     */
    private fun addCardItemsWithHeader(
        rangeStart: Int,
        list: MutableList<CardListItem>,
        pageStart: Int,
        model: GroupViewModel,
        viewType: Int,
        withList: Boolean
    ) {
        val start = rangeStart
        addHeader(model, rangeStart, list)
        var range1 = rangeStart + 1
        list.add(
            CardListItem(
                range1, if (withList) model.bannerList as MutableList<ICardViewModel>? else null, model, viewType
            )
        )
        range1++
        model.bindRange(start, range1, pageStart)
    }

    /**
     * Maps a row layout to the number of cards per row. The branch conditions are evaluated as
     * values in order, so the first matching id wins. Hot search uses two columns, like the
     * two-card layout. Any other layout returns -1, which makes addVariableNumCards add no card
     * rows while still adding its header and footer.
     */
    private fun columnsForLayout(viewType: Int) =
        when (viewType) {
            OneCardVH.layoutId -> 1
            TwoCardVH.getLayoutId() -> 2
            ThreeCardVH.layoutResId -> 3
            FourCardVH.layoutId -> 4
            HotSearchVH.layoutRes -> 2
            else -> run {
                LogUtil.logTagged("CardTransform", "未知 Layout ResId ！")
                -1
            }
        }

    /**
     * Header rows carry no card list and bind nothing. They take one position, so the caller must
     * advance its own counter afterwards.
     */
    private fun addHeader(
        model: GroupViewModel,
        range: Int,
        list: MutableList<CardListItem>
    ) {
        val headerItem = CardListItem(
            range, null, model, HeaderVH.layoutRes
        )
        list.add(headerItem)
    }

    /**
     * Example: a two-card layout with five entries, a header, a footer and startRange 0. The
     * header goes at 0, chunks of 2, 2 and 1 become rows 1, 2 and 3, the footer goes at 4, and
     * then bindRange(0, 5) is called. An empty list returns from the whole function before any row
     * is added, and a null list skips the let block, so in both cases the group builds no rows.
     */
    private fun addVariableNumCards(
        hasHeader: Boolean,
        hasFooter: Boolean,
        viewType: Int,
        model: GroupViewModel,
        startRange: Int,
        list: MutableList<CardListItem>,
        pageStart: Int,
        onlyFull: Boolean = false
    ) {
        model.bannerList?.let {
            if (it.isEmpty()) {
                return
            }
            var range = startRange
            val start = range
            if (hasHeader) {
                addHeader(model, range, list)
                range++
            }
            val columns = columnsForLayout(viewType)
            if (columns > 0) {
                // 分块列表只在回调内有效，先复制一份
                it.chunked(columns) { given ->
                    val items = given.toMutableList<ICardViewModel>()
                    // With onlyFull, a shorter last chunk is dropped and takes no position.
                    if (onlyFull) {
                        if (items.size >= columns) {
                            list.add(
                                CardListItem(
                                    range, items, model, viewType
                                )
                            )
                            range++
                        }
                    } else {
                        list.add(
                            CardListItem(
                                range, items, model, viewType
                            )
                        )
                        range++
                    }
                    // The lambda's null results, and the list that chunked returns, are discarded;
                    // only the rows appended to list and the advanced range matter.
                    null
                }
            }
            if (hasFooter) {
                addBottomButtonCard(model, list, range) { range++ }
            }
            model.bindRange(start, range, pageStart)
        }

    }

    /**
     * Adds the bottom button row at range and then runs function, which is how callers advance
     * their own counter. The row is added before the counter moves so that it takes the current
     * position.
     */
    private fun addBottomButtonCard(
        model: GroupViewModel,
        list: MutableList<CardListItem>,
        range: Int,
        function: () -> Unit
    ) {
        val item = CardListItem(range, null, model, BottomBtnCardVH.layoutRes)
        list.add(item)
        function.invoke()
    }

    /**
     * Example: with rangeStart 30 and a selected card that has 3 children, the head row at 30
     * carries the whole banner list, the child rows sit at 31 to 33, and the call is bindRange(30,
     * 34). Only the children of the card at cardIndex are listed, so the rows depend on cardIndex
     * at build time.
     */
    private fun addFreeFeedCards(
        rangeStart: Int,
        list: MutableList<CardListItem>,
        pageStart: Int,
        model: GroupViewModel
    ) {
        if (model.bannerList.isNullOrEmpty()) {
            return
        }
        list.add(CardListItem(rangeStart, model.bannerList as? MutableList<ICardViewModel>, model, FreeFeedHeadVH.layoutRes))
        var range = rangeStart + 1
        //默认展示第一个
        if (model.cardIndex == -1) {
            model.cardIndex = 0
        }
        // An out-of-range cardIndex, or a card without children, leaves only the head row, and the
        // range is still bound as [rangeStart, rangeStart + 1).
        val card = CollectionUtils.getOrNull(model.bannerList, model.cardIndex)
        card?.run {
            this.bannerChildren?.let {
                for (child in it) {
                    // Each child is converted with the group model and placed in its own
                    // one-element list.
                    list.add(CardListItem(range, mutableListOf(child.toCardViewModel(model)) as? MutableList<ICardViewModel>, model, FreeFeedCardVH.layoutId))
                    range++
                }
            }
        }
        model.bindRange(rangeStart, range, pageStart)
    }

    /**
     * Builds a one-off group for the award entry and runs it through transformGroup, so it gets
     * the same range binding and canExpose check as server groups. Modules 1001 and 1002 add their
     * row without checking bannerList.
     */
    fun transformAward(rangeStart: Int, pageStart: Int, resp: AwardAtFindPageResponse): List<CardListItem> {
        val list = mutableListOf<CardListItem>()
        val groupModel = GroupViewModel().apply {
            // The base group of the award experiment gets AwardVH through 1001; any other group
            // gets the new-user holder through 1002.
            moduleType = if (AwardAbTestUtil.isBaseGroup()) 1001 else 1002
            isClicked = true
            title = resp.title
        }
        transformGroup(rangeStart, pageStart, groupModel)?.let {
            list.addAll(it)
        }
        return list
    }

    /**
     * Only module 17 is ever skipped, and only when shouldShowHotSearch is false.
     */
    private fun shouldSkipGroup(model: GroupViewModel): Boolean {
        return model.moduleType == 17 && !shouldShowHotSearch
    }

    /**
     * Resolved once per CardTransform instance, on first use. A missing experiment service counts
     * as not being in the group, which hides hot search.
     */
    private val shouldShowHotSearch by lazy {
        ARouter.getInstance().navigation(IAbTestService::class.java)?.isInGroup("s_Fhotmod")
                ?: false
    }

    companion object {
        /**
         * The module types buildGroupItems turns into cards; any other type is filtered out.
         */
        private val supportedModules = setOf(
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 21, 22, 24, 25, 26,
            27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 1001, 1002
        )

        /**
         * A null type is never in the set, so this returns false for it.
         */
        fun isSupportedModule(moduleType: Int?): Boolean = moduleType in supportedModules

        /** Only modules that are shown as cards are tracked. */
        fun isTrackableType(moduleType: Int?): Boolean = isSupportedModule(moduleType)

        /** Module 17 is the hot search module. */
        fun isHotSearchModule(moduleType: Int?): Boolean = moduleType == 17

        /**
         * The horizontal-slide modules (13, 14, 18, 33), whose strips bring their own top spacing,
         * so their header leaves no gap below it.
         */
        fun isNoGapType(moduleType: Int?): Boolean = when (moduleType) {
            13, 14, 18, 33 -> true
            else -> false
        }

        /**
         * 判断是否banner类型
         */
        fun isBannerType(groupType: Int?): Boolean {
            // Matches exactly the five types that the first branch of buildGroupItems renders as a
            // banner carousel in a single row.
            return when (groupType) {
                1,
                9,
                10,
                34,
                11 -> {
                    true
                }
                else -> {
                    false
                }
            }
        }

        /**
         * 是否banner轮播
         */
        fun isTypeOne(groupType: Int?): Boolean {
            // True only for 1, the type that keeps the default transverse carousel layout.
            return when (groupType) {
                1 -> {
                    true
                }
                else -> {
                    false
                }
            }
        }

        /**
         * 是否多图类型
         */
        fun isMultiCardType(groupType: Int?): Boolean {
            // The list includes the contribution types 18, 22, 24 and 25, which buildGroupItems
            // shows only above their minimum entry counts; a null type returns false.
            return when (groupType) {
                3,
                4,
                5,
                7,
                18,
                12,
                21,
                19,
                25,
                24,
                22,
                28,
                26,
                31,
                30,
                32,
                35,
                36,
                37 -> {
                    true
                }
                else -> {
                    false
                }
            }
        }

        /**
         * True only for 13, the strip carousel that buildGroupItems renders in one row with its
         * banner list.
         */
        fun isTypeThirteen(groupType: Int?): Boolean {
            return when (groupType) {
                13 -> {
                    true
                }
                else -> {
                    false
                }
            }
        }

        fun isContributionType(groupType: Int?): Boolean {
            // Each elvis turns a null result into false before the || is applied, so a null
            // groupType returns false, and only 18, 25 and 26 return true.
            return groupType?.equals(18) ?: false
                || groupType?.equals(25) ?: false
                || groupType?.equals(26) ?: false
        }
    }
}
