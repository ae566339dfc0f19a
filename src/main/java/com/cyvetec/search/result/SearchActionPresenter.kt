/*
 * Handles every click on the search result page. Each public method takes an ActionItem whose
 * provider supplies the keyword and extra info, whose label names the result block, and whose
 * payload carries the clicked data. Each one opens a target screen through a direct activity
 * start, the ISearchService router, the comic detail launcher or NavActionHandler, then reports
 * the click through SearchTracker.trackResultClick. Some methods skip both steps when a user,
 * payload or context is null, while others always track.
 */
package com.cyvetec.search.result

import android.text.TextUtils

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.comicdetails.model.SourceData
import com.cyvetec.comic.launch.LaunchComicDetail
import com.cyvetec.comic.rest.model.API.SearchBaseModel
import com.cyvetec.comic.rest.model.API.search.GameItem
import com.cyvetec.comic.rest.model.API.search.LabelBean
import com.cyvetec.comic.rest.model.API.search.SearchItemTopic
import com.cyvetec.library.account.api.model.User
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.navigation.LaunchPersonalParam
import com.cyvetec.search.refactor.tacker.SearchTracker
import com.cyvetec.search.view.SearchCategoryActivity
import com.cyvetec.search.view.SearchRecommendComicActivity
import com.cyvetec.track.entity.ReadComicModel

/**
 * <p>
 * 结果页点击事件统一处理
 */
object SearchActionPresenter : BasePresent() {

    /**
     * 跳转推荐漫画页
     */
    fun navToRecommendComicPage(item: ActionItem<out SearchBaseModel?>, resultType: Int, childContentType: Int) {
        // If the provider is null, the keyword is null and is passed to the activity unchanged.
        val keyword = item.provider?.keyword
        SearchRecommendComicActivity.start(item.context,
                keyword,
                resultType,
                item.payload?.nodeName,
                item.label,
                childContentType
        )
        // Tracks the click whether or not the activity could be started, using only keyword, extra
        // info and label.
        trackSimpleClickInfo(item)
    }

    /**
     * 跳转个人页
     */
    fun navToPersonalPage(item: ActionItem<Any?>, user: User?) {
        // A null user opens no page and records no click.
        user?.let {
            val param = LaunchPersonalParam.create(item.context)
                    .setUser(it)
                    .setUserName("SearchPage")
            ARouter.getInstance().navigation(ISearchService::class.java).launchPersonal(param)
            // Passes 0 where the comic detail and common paths pass item.count, with the user id
            // and nickname as the clicked target.
            SearchTracker.trackResultClick(item.provider?.keyword,
                    item.provider?.extraInfo,
                    item.label,
                    0,
                    user.id.toString(),
                    user.nickname
            )

        }
    }

    /**
     * 跳转漫画详情页
     */
    fun navToComicDetailPage(item: ActionItem<SearchBaseModel?>, targetUrl: String?, comicId: Long) {
        // A null payload ends the method with no navigation and no tracking.
        item.payload?.let {
            ReadComicModel.tabModuleType(item.label)
            // A null nodeName falls back to an empty source module, while navToCommon passes its
            // nodeName unchanged.
            val sourceData = SourceData.create().sourceModule(item.payload!!.nodeName ?: "")
            ReadComicModel.create().triggerPage("SearchResult")
            LaunchComicDetail.forComicId(comicId)
                    .setTargetUrl(targetUrl)
                    .setSourceData(sourceData)
                    .launch(item.context)
            // The comic id, converted to a string, and the target URL are reported as the clicked
            // target, together with the item count.
            SearchTracker.trackResultClick(item.provider?.keyword,
                    item.provider?.extraInfo,
                    item.label,
                    item.count,
                    comicId.toString(),
                    targetUrl
            )
        }
    }

    /**
     * 跳转游戏详情页
     */
    fun navToGamePage(item: ActionItem<GameItem?>) {
        val gameItem = item.payload
        // TextUtils.isEmpty is true for null as well as "", so a null payload or a blank detailUrl
        // skips navigation.
        if (!TextUtils.isEmpty(gameItem?.detailUrl)) {
            ARouter.getInstance().navigation(ISearchService::class.java).handleGameAction(item)
        }
        // Runs outside the check above, so a click is tracked even when no game page opens.
        trackSimpleClickInfo(item)
    }

    /**
     * 跳转标签详情页
     */
    fun navToLabelDetailPage(item: ActionItem<LabelBean.LabelHitBean?>) {
        // Without a context, neither the scheme URL is opened nor the click tracked.
        item.context?.let {
            // The label name itself is handed to openSchemeUrl as the URL to open.
            ARouter.getInstance().navigation(ISearchService::class.java).openSchemeUrl(item.payload?.name,
                    it
            )
            SearchTracker.trackResultClick(item.provider?.keyword,
                    item.provider?.extraInfo,
                    item.label,
                    0,
                    item.payload?.labelId.toString(),
                    item.payload?.name
            )
        }
    }

    /**
     * 跳转话题列表页
     */
    fun navToTopicListPage(item: ActionItem<SearchItemTopic?>) {
        // Starts the category list with the topic title, keyword and label, without checking for
        // nulls.
        SearchCategoryActivity.start(item.context, item.payload?.title, item.provider?.keyword, item.label)
        trackSimpleClickInfo(item)
    }

    /**
     * 跳转后根据 NavAction 组装，正常流程
     */
    fun navToCommon(item: ActionItem<ParcelableNavActionModel?>, nodeName: String?, comicName: String?, isUpdateNotice: Boolean? = false
    ) {
        // Both the NavActionHandler run and the tracking depend on a non-null payload.
        item.payload?.let {
            ReadComicModel.tabModuleType(item.label)
            val sourceData = SourceData.create().sourceModule(nodeName)
            // The payload's targetId goes both into the extras and into the tracking call below,
            // so the opened page and the report refer to the same target.
            NavActionHandler.Builder(item.context, it)
                    .putExtra("nav_action_triggerPage", "SearchPage")
                    .putExtra("nav_action_topicId", item.payload!!.targetId)
                    .putExtra("nav_action_sourceData", sourceData)
                    .putExtra("nav_action_fromSource", 11)
                    .execute()
            // isUpdateNotice defaults to false, so callers that leave it out report a normal
            // click.
            SearchTracker.trackResultClick(item.provider?.keyword,
                    item.provider?.extraInfo,
                    item.label,
                    item.count,
                    item.payload?.targetId.toString(),
                    comicName,
                    isUpdateNotice
            )
        }
    }

    /**
     * Three-argument tracking shared by the recommend, game and topic paths, which have no single
     * target id to report.
     */
    private fun trackSimpleClickInfo(item: ActionItem<out Any?>) {
        SearchTracker.trackResultClick(
                item.provider?.keyword,
                item.provider?.extraInfo,
                item.label
        )
    }
}
