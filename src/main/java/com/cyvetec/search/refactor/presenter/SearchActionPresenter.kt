/*
 * Turns clicks on search results into navigation plus analytics. The navTo methods open a screen,
 * either directly through the delegate's activity or through the ISearchService routed by ARouter,
 * and then report the click to the tracking controller. Every report maps the view data's type to
 * a category name, passing -1 when the view data is null. The tracking controller comes from the
 * delegate by name and is fetched lazily, on the first report rather than at construction.
 */
package com.cyvetec.search.refactor.presenter

import android.text.TextUtils

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.comicdetails.model.SourceData
import com.cyvetec.comic.launch.LaunchComicDetail
import com.cyvetec.comic.rest.model.API.search.GameItem
import com.cyvetec.comic.rest.model.API.search.SearchItemTopic
import com.cyvetec.comic.rest.model.API.search.SearchTopicBean
import com.cyvetec.library.account.api.model.User
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.navigation.LaunchPersonalParam
import com.cyvetec.search.data.PostTabSelectedModel
import com.cyvetec.search.refactor.controller.SearchDelegate
import com.cyvetec.search.refactor.controller.SearchTrackController
import com.cyvetec.search.view.SearchCategoryActivity
import com.cyvetec.search.view.SearchRecommendComicActivity
import com.cyvetec.search.view.SearchUserActivity
import com.cyvetec.search.view.ViewData
import com.cyvetec.track.entity.ReadComicModel

class SearchActionPresenter(val mSearchDelegate: SearchDelegate) : BasePresent() {

    /**
     * The cast throws if the controller registered under this name is of another type.
     */
    private val mTrackController: SearchTrackController
            by lazy { mSearchDelegate.findController("SearchTrackController") as SearchTrackController }

    fun navToSearchUserPage(viewData: ViewData<*>?) {
        SearchUserActivity.launch(
            mSearchDelegate.activity,
            mSearchDelegate.dataProvider.getKeyword(),
            ViewData.getCategoryName(viewData?.type ?: -1)
        )

        // Only the category name is reported here, not the keyword or a target id.
        trackSimpleClickInfo(viewData)
    }

    fun navToRecommendComicPage(viewData: ViewData<*>?, tabIndex: Int, position: Int) {
        // The tab index and position go straight through to the recommend page, together with the
        // current keyword.
        SearchRecommendComicActivity.start(
            mSearchDelegate.activity,
            mSearchDelegate.dataProvider.getKeyword(),
            tabIndex,
            viewData?.nodeName,
            ViewData.getCategoryName(viewData?.type ?: -1),
            position
        )
        trackSimpleClickInfo(viewData)
    }

    fun navToPersonalActivity(viewData: ViewData<*>?, user: User?) {
        // A null user skips both navigation and tracking. When no ISearchService is routed,
        // tracking still runs without navigation.
        user?.run {
            val param = LaunchPersonalParam
                .create(mSearchDelegate.activity)
                .setUser(this)
                .setUserName("SearchPage")
            ARouter.getInstance().navigation(ISearchService::class.java)?.launchPersonal(param)
            mTrackController.trackSearch(
                ViewData.getCategoryName(viewData?.type ?: -1),
                id.toString(),
                nickname
            )
        }
    }

    fun navToPersonalActivity(viewData: ViewData<*>?, userId: Long?, name: String?, userRole: Int) {
        userId?.run {
            // Ids of zero or below end the run block early, so neither navigation nor tracking
            // happens.
            if (this <= 0) return@run

            val param = LaunchPersonalParam
                .create(mSearchDelegate.activity)
                .setUserId(this)
                .setUserRole(userRole)
                .setUserName("SearchPage")
            ARouter.getInstance().navigation(ISearchService::class.java)?.launchPersonal(param)
            mTrackController.trackSearch(
                ViewData.getCategoryName(viewData?.type ?: -1),
                userId.toString(),
                name
            )
        }
    }

    fun navToComicDetailPage(viewData: ViewData<*>?, name: String?, topicId: Long, hit: Int) {
        // The tab category is set on ReadComicModel before the detail page launches. The node
        // name, or an empty string, becomes the source module.
        ReadComicModel.tabModuleType(ViewData.getCategoryName(viewData?.type ?: -1))
        val sourceData = SourceData.create()
            .sourceModule(viewData?.nodeName ?: "")
        ReadComicModel.create().triggerPage("SearchResult")
        LaunchComicDetail
            .forComicId(topicId)
            .setTargetUrl(name)
            .setSourceData(sourceData)
            .launch(mSearchDelegate.activity)

        // The hit value is reported in the position slot of the search event.
        mTrackController.trackSearchEvent(
            ViewData.getCategoryName(viewData?.type ?: -1),
            hit,
            topicId.toString(),
            name
        )

    }

    fun navToGamePage(viewData: ViewData<*>?, gameItem: GameItem) {
        // Routing happens only for a non-empty detail URL, while the click is tracked either way.
        if (!TextUtils.isEmpty(gameItem.detailUrl)) {
            ARouter.getInstance().navigation(ISearchService::class.java)?.bindGameItem(
                viewData,
                gameItem,
                mSearchDelegate.activity
            )
        }
        //gameitem 打点
        trackSimpleClickInfo(viewData)
    }

    fun navToLabelDetailPage(viewData: ViewData<*>?, labelId: Long?, name: String?) {
        ARouter.getInstance().navigation(ISearchService::class.java)?.openSchemeUrl(
            name,
            mSearchDelegate.activity
        )
        // labelId is turned into a string as it is, so a null id is reported as the text null.
        mTrackController.trackSearch(
            ViewData.getCategoryName(viewData?.type ?: -1),
            labelId.toString(),
            name
        )
    }

    fun navToTopicListPage(viewData: ViewData<*>?, itemTopic: SearchItemTopic) {
        SearchCategoryActivity.start(
            mSearchDelegate.activity,
            itemTopic.title,
            mSearchDelegate.dataProvider.getKeyword(),
            ViewData.getCategoryName(viewData?.type ?: -1)
        )
        trackSimpleClickInfo(viewData)
    }

    fun navToCommon(viewData: ViewData<*>?, name: String?, position: Int, action: ParcelableNavActionModel?) {
        // Without an action nothing is opened or tracked.
        if (action == null) return

        ReadComicModel.tabModuleType(ViewData.getCategoryName(viewData?.type ?: -1))
        val sourceData = SourceData.create()
            .sourceModule(viewData?.nodeName ?: "")

        // The extras carry the trigger page, target id, source module and the fromSource value 11
        // to the handler.
        val builder = NavActionHandler.Builder(mSearchDelegate.activity, action)
        builder.putExtra("nav_action_triggerPage", "SearchPage")
            .putExtra("nav_action_topicId", action.targetId)
            .putExtra("nav_action_sourceData", sourceData)
            .putExtra("nav_action_fromSource", 11)
            .execute()

        val data = viewData?.data
        // The reported fields depend on the bound data. Topic beans and item hits also pass their
        // isOuter flag, while any other data leaves it out.
        when (data) {
            is SearchTopicBean -> {
                mTrackController.trackSearchEvent(
                    ViewData.getCategoryName(viewData?.type ?: -1),
                    position,
                    action.targetId.toString(),
                    name,
                    data.isOuter
                )
            }
            is SearchItemTopic -> {
                // position is 1-based here: position 1 reads hit[0]. If the lookup gives null, no
                // event is tracked.
                val hit = Utility.getOrNull(data.hit, position - 1)
                hit?.run {
                    mTrackController.trackSearchEvent(
                        ViewData.getCategoryName(viewData?.type ?: -1),
                        position,
                        action.targetId.toString(),
                        name,
                        isOuter
                    )
                }
            }
            else -> {
                mTrackController.trackSearchEvent(
                    ViewData.getCategoryName(viewData?.type ?: -1),
                    position,
                    action.targetId.toString(),
                    name
                )
            }
        }
    }

    fun clickPostTab(viewData: ViewData<*>?, postTabSelectedModel: PostTabSelectedModel) {
        // The zero-based tab index is reported one-based, so tab 0 is sent as 1, with an empty id.
        mTrackController.trackSearchEvent(
            ViewData.getCategoryName(viewData?.type ?: -1),
            postTabSelectedModel.tabIndex + 1,
            "",
            postTabSelectedModel.tabName
        )
    }

    /**
     * Shared by the user, recommend, game and topic list navigations, and reports only the
     * category name.
     */
    fun trackSimpleClickInfo(viewData: ViewData<*>?) {
        val searchType = ViewData.getCategoryName(viewData?.type ?: -1)
        mTrackController.trackKeywordSearch(searchType)
    }

}
