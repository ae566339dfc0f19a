/*
 * Sends search analytics events, mostly by filling a track model and calling track(). The page,
 * search, sug, result click, in-result click, level click and cancel events all attach one shared
 * tag. That tag stays empty until generateTag runs, and these events carry the same id until
 * generateTag is called again. Most result events are skipped when the keyword is null or empty,
 * and missing text fields are replaced with "无". reportResultClick instead posts the click
 * straight to SearchInterface and reads its own tag parameter rather than the shared field.
 */
package com.cyvetec.search.refactor.tacker

import android.text.TextUtils
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.librarybusinesscomicbase.tracker.ReadTopicModel
import com.cyvetec.comic.net.SearchInterface
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.manager.SearchPostFilterManager
import com.cyvetec.track.entity.SearchCancelModel
import com.cyvetec.track.entity.SearchInSearchResultClkModel
import com.cyvetec.track.entity.SearchInSearchResultPvModel
import com.cyvetec.track.entity.SearchLevelClickModel
import com.cyvetec.track.entity.SearchLevelExpModel
import com.cyvetec.track.entity.SearchModel
import com.cyvetec.track.entity.SearchPageExpModel
import com.cyvetec.track.entity.SearchResultClickModel
import com.cyvetec.track.entity.SearchResultExpModel
import com.cyvetec.track.entity.SearchResultSelectModel
import com.cyvetec.track.entity.SearchSugClkModel
import java.util.UUID

object SearchTracker {

    /**
     * Shared by every event method here that reads tag. It is replaced only by generateTag.
     */
    private var tag: String? = "" //追踪标签

    /**
     * Each call stores a fresh random UUID, so events tracked afterwards carry the new id. It also
     * returns the id to the caller.
     */
    fun generateTag(): String = UUID.randomUUID().toString().also { tag = it }

    /**
     * 搜索页曝光
     */
    fun trackPageExp(triggerPage: String?) {
        val model = SearchPageExpModel.create()
        model.TriggerPage = triggerPage ?: "无"
        model.Tag = tag.orEmpty()
        model.track()
    }

    /**
     * 搜索
     */
    fun trackSearch(
        triggerPage: String,
        keyword: String?,
        src: Int,
        hotWordsSource: String? = null
    ) {
        // Null or empty keywords are not tracked, which also keeps the keyword!! below from
        // throwing.
        if (TextUtils.isEmpty(keyword)) {
            return
        }
        SearchModel.create()
            .triggerPage(triggerPage)
            .searchKeyword(keyword!!)
            .searchTag(tag)
            .searchSrc(src)
            .hotWordsSource(hotWordsSource)
            .track()
    }

    /**
     * 点击联想sug词
     */
    fun trackSugClick(
        triggerPage: String?,
        keyword: String?,
        orderNumber: Int,
        title: String?,
        type: Int?
    ) {
        // Unlike the result events, this event is sent even with a null keyword. A null type is
        // sent as 0.
        SearchSugClkModel.create()
            .TriggerPage(triggerPage)
            .SearchKeyword(keyword)
            .SugOrderNumber(orderNumber)
            .SugTitle(title)
            .SugType(type ?: 0)
            .SearchTrackTag(tag)
            .track()
    }

    /**
     * 搜索结果曝光
     */
    fun trackResultExp(keyword: String?, resultType: String?) {
        if (TextUtils.isEmpty(keyword)) {
            return
        }
        SearchResultExpModel.create()
            .searchKeyWorld(keyword).searchResultType(resultType).track()
    }

    /**
     * 搜索结果点击
     * @param keyword 搜索词
     * @param entry 点击入口
     * @param resultType 搜索结果类型
     * @param orderNumber 结果序号
     * @param itemId 搜索项目ID
     * @param itemName 搜索项目名称  条目名称
     * @param outsideUrl 是否外部链接
     */
    fun trackResultClick(
        keyword: String?,
        entry: String?,
        resultType: String?,
        orderNumber: Int? = 0,
        itemId: String? = "无",
        itemName: String? = "无",
        outsideUrl: Boolean? = false
    ) {
        // Nothing is sent for an empty keyword. Every other null argument falls back to "无", 0 or
        // false, so trackResultClick("a", null, null) records entry and result type as "无" and
        // order number as 0.
        if (TextUtils.isEmpty(keyword)) {
            return
        }
        val model = SearchResultClickModel.create()!!
        model.SearchKeyword = keyword ?: "无"
        model.SearchEntry = entry ?: "无"
        model.SearchResultType = resultType ?: "无"
        model.SearchOrderNumber = orderNumber ?: 0
        model.SearchItemID = itemId ?: "无"
        model.SearchItemName = itemName ?: "无"
        // 帖子排序规则埋点字段
        model.PostSortState = SearchPostFilterManager.currentFilter.description
        model.Tag = tag.orEmpty()
        model.IsOutsideUrl = outsideUrl ?: false
        model.track()
    }

    /**
     * 搜索结果（结果页内） 曝光
     */
    fun trackInResultPv(keyword: String?, resultType: String?) {
        if (TextUtils.isEmpty(keyword)) {
            return
        }
        // A null or empty result type is recorded as "无". Unlike trackResultClick, no tag is
        // attached.
        SearchInSearchResultPvModel.create()
            .searchKeyword(keyword)
            .searchResultType(
                if (TextUtils.isEmpty(resultType)) {
                    "无"
                } else {
                    resultType
                }
            )
            .track()
    }

    /**
     * 搜索结果（结果页内） 点击
     */
    fun trackInResultClick(resultType: String?, orderNumber: Int, itemName: String?) {
        // Forwards with isOutsideUrl set to false.
        trackInResultClick(resultType, orderNumber, itemName, false)
    }

    /**
     * 搜索结果（结果页内） 点击
     */
    fun trackInResultClick(
        resultType: String?,
        orderNumber: Int,
        itemName: String?,
        isOutsideUrl: Boolean
    ) {
        SearchInSearchResultClkModel.create()
            .searchResultType(
                if (TextUtils.isEmpty(resultType)) {
                    "无"
                } else {
                    resultType
                }
            )
            .searchTag(tag)
            .searchItemName(itemName)
            .searchOrderNumber(orderNumber)
            .isOutsideUrl(isOutsideUrl)
            .track()
    }

    /**
     * 搜索 结果落地页 tab
     */
    fun trackLevelExp(tabModuleType: String?) {
        SearchLevelExpModel.create()
            .TabModuleType(tabModuleType)
            .track()
    }

    /**
     * 搜索 结果落地页 tab
     * @param tabModuleInsidePos 模块内定位
     * @param tabModuleInsidePosName 模块内定位名称
     */
    fun trackLevelClick(
        tabModuleType: String?,
        buttonName: String?,
        tabModuleInsidePos: Int,
        tabModuleInsidePosName: String?
    ) {
        SearchLevelClickModel.create()
            .tabModuleType(tabModuleType)
            .buttonName(buttonName)
            .tabModuleInsidePos(tabModuleInsidePos)
            .tabModuleInsidePosName(tabModuleInsidePosName)
            .searchTag(tag)
            .track()
    }

    /**
     * 取消搜索
     */
    fun trackCancel() {
        // Carries the current tag, so a cancel shares its id with the other events tracked since
        // the last generateTag.
        val model = SearchCancelModel.create()
        model.Tag = tag.orEmpty()
        model.track()
    }


    /**
     * 搜索 阅读
     */
    fun trackReadTopic(triggerPage: String?) {
        ReadTopicModel.create()
            .triggerPage(triggerPage)
    }

    /**
     * 搜索结果选择
     */
    fun trackResultSelect(selectType: String?, itemName: String?) {
        // Only null values are skipped, and empty strings are still tracked.
        if (selectType == null || itemName == null) {
            return
        }
        val model = SearchResultSelectModel.create()!!
        model.SelectType = selectType
        model.SearchItemName = itemName
        model.track()
    }


    /**
     * @param itemName   项目名称
     * @param resultType 结果类型
     */
    fun reportResultClick(
        keyword: String?,
        orderNumber: Int,
        itemName: String?,
        resultType: Long,
        type: Int,
        tag: String?
    ) {
        // Chooses the trigger page from the tag parameter, which shadows the shared field.
        // "SearchInSearchResult" gives 3, "WorldPage" gives 2, "FindPage" or "HomePage" gives 1,
        // and null or any other value gives 0.
        val triggerPage = if (!TextUtils.isEmpty(tag) && tag == "SearchInSearchResult") {
            3
        } else when (tag) {
            "WorldPage" -> 2
            "FindPage", "HomePage" -> 1
            else -> 0
        }

        // Posts the click directly rather than through a track model. A null keyword or item name
        // is sent as an empty string, and the span count falls back to 0 when no ISearchService is
        // found.
        SearchInterface.searchInst
            .postSearchResultClk(
                keyword ?: "",
                orderNumber,
                itemName ?: "",
                resultType,
                type, triggerPage, 2, ARouter.getInstance().navigation(ISearchService::class.java)?.getSpanCount() ?: 0
            )
            .setCancelOnDestroy(true)
            .enqueueAndForget()
    }

}
