/*
 * Implements the search module's service by turning bind calls into tracking data and open calls
 * into navigation. The item binds for topic hits, hot words, related videos, comic video beans,
 * comic beans and hot labels share one sequence on the item view: store the position under
 * InItemPos, attach navigation data from the item's action, bind the item for exposure, then bind
 * it for click tracking. Open calls forward to NavUtils, FavTopicHelper, the topic detail provider
 * fetched through ARouter, or KKWebAgentManager for hybrid pages. Several overrides have empty
 * bodies or return fixed values such as 0, null or an EmptyViewHolder.
 */
package com.cyvetec.search

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.business.tracker.ClickButtonTracker
import com.cyvetec.comic.business.tracker.LoginSceneTracker
import com.cyvetec.comic.comicdetails.model.SourceData
import com.cyvetec.comic.hybrid.manager.KKWebAgentManager
import com.cyvetec.comic.launch.LaunchHybrid
import com.cyvetec.comic.librarytopicdetailapi.ITopicDetailDataProvider
import com.cyvetec.comic.manager.DataCategoryManager
import com.cyvetec.comic.rest.model.API.search.GameItem
import com.cyvetec.comic.rest.model.API.search.ITopicData
import com.cyvetec.comic.rest.model.API.search.SearchComicBean
import com.cyvetec.comic.rest.model.API.search.SearchComicVideoBean
import com.cyvetec.comic.rest.model.API.search.SearchHotLabel
import com.cyvetec.comic.rest.model.API.search.SearchHotWord
import com.cyvetec.comic.rest.model.API.search.SearchItemTopicHit
import com.cyvetec.comic.rest.model.API.search.SearchRelativeComicVideoBean
import com.cyvetec.comic.rest.model.SearchComic
import com.cyvetec.comic.rest.model.recommend.RecommendReason
import com.cyvetec.comic.topic.fav.FavTopicHelper
import com.cyvetec.comic.topic.fav.FavTopicManager
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.comic.util.RecDataReportUtils
import com.cyvetec.community.bean.local.CMUser
import com.cyvetec.community.bean.local.Label
import com.cyvetec.community.consume.feed.model.KUniversalModel
import com.cyvetec.community.consume.feed.uilist.holder.BaseKUModelHolder
import com.cyvetec.community.utils.CMConstant
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper
import com.cyvetec.library.businessbase.track.RouterHelper
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.entity.StableStatusModel
import com.cyvetec.library.tracker.manager.KKTrackAgent
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.navigation.LaunchPersonalParam
import com.cyvetec.navigation.NavUtils
import com.cyvetec.navigation.model.AbstractNavActionModel
import com.cyvetec.search.refactor.controller.ISearchAdapterController
import com.cyvetec.search.refactor.tacker.SearchTracker
import com.cyvetec.search.result.ActionItem
import com.cyvetec.search.utils.SearchUtils
import com.cyvetec.search.view.ViewData
import com.cyvetec.search.view.holder.EmptyViewHolder
import com.cyvetec.search.view.widget.SearchResultComicItem
import com.cyvetec.track.entity.FavTopicModel
import com.cyvetec.track.horadric.CommonClickTracker
import java.lang.ref.WeakReference

/**
 * Holds no fields; each call works only on its arguments and on global managers such as
 * KKTrackAgent, FavTopicManager and DataCategoryManager.
 */
class SearchService : ISearchService {
    /**
     * Needs no setup, so the context passed at init is ignored.
     */
    override fun init(context: Context) {}
    override fun hideSearchView(view: View) {

    }

    override fun bindSearchView(view: View) {
        CommonClickTracker.clkBindData(view)
    }

    override fun unbindSearchView(view: View) {
        CommonClickTracker.clkBindData(view)
    }

    /**
     * Ignores view type, keyword and source page and returns an EmptyViewHolder built from the
     * parent's context.
     */
    override fun createSearchViewHolder(parent: ViewGroup, viewType: Int, keyword: String, sourcePage: String): RecyclerView.ViewHolder {
        return EmptyViewHolder.create(parent.context)
    }

    /**
     * Every model and list style maps to card style 0.
     */
    override fun getCardStyle(model: KUniversalModel, listStyle: CMConstant.ListStyle): Int {
        return 0
    }

    /**
     * Module, tab module and position go to ComicContentTracker as given, nulls included.
     */
    override fun trackOpenCommon(parent: View, module: String?, tabModule: String?, pos: Int?) {
        ComicContentTracker.addModuleData(parent, module, tabModule, pos)
    }

    /**
     * Stores elementName under the ElementName tracking key on the passed view.
     */
    override fun trackClick(mBtnRefresh: View, elementName: String) {
        ComicContentTracker.addData(mBtnRefresh, "ElementName", elementName)
    }

    /**
     * Result callback for the cover subscribe request. The login scene is reset on any result;
     * only on success is the comic flagged as favourite and the follow icon hidden. If the icon's
     * view has been collected before the request finishes, get() returns null and nothing is
     * hidden. INVISIBLE rather than GONE keeps the icon's space in the layout.
     */
    private fun onTopicAttentionChanged(comic: SearchComic?, topicAttentionIV: WeakReference<ImageView>, follow: Boolean, success: Boolean) {
        LoginSceneTracker.resetLoginScene()
        if (success) {
            comic?.is_favourite=true
            topicAttentionIV.get()?.visibility = View.INVISIBLE
        }
    }

    /**
     * Builds and sends a favourite-topic event before the subscribe request runs. inSearchResult
     * true gives trigger page SearchResult, false gives SearchInSearchResult. sourceModule is set
     * only when non-empty. Topic id and name come from the comic, and author id and nickname are
     * set only when the comic has a user. A null comic sends the event without any topic fields.
     */
    private fun trackTopicAttention(comic: SearchComic?, inSearchResult: Boolean, sourceModule: String?) {
        val stableStatusModel = KKTrackAgent.getInstance().getModel(EventType.StableStatus) as StableStatusModel
        val favTopicModel = FavTopicModel.create()
                .triggerPage(if (inSearchResult) "SearchResult" else "SearchInSearchResult")
        if (!TextUtils.isEmpty(sourceModule)) {
            favTopicModel.sourceModule(sourceModule)
        }

        comic?.let {
            favTopicModel
                    .topicId(it.id)
                    .topicName(it.title)
            it.user?.let { user ->
                favTopicModel
                        .authorId(user.id)
                        .nickName(user.nickname)
            }
        }
        // Source page level data is filled in before track() sends the event, so the sent event
        // includes it.
        RouterHelper.fillSrcPageLevel(favTopicModel)
        favTopicModel
                .follow(FavTopicManager.getInstance().isLoggedOut)
                .track()
    }

    /**
     * The topic's actionType is passed as navigation data with no element name.
     */
    override fun bindTopicHit(topic: SearchItemTopicHit, view: View, pos: Int) {
        ComicContentTracker.addData(view, "InItemPos", pos)
        ComicContentTracker.addNavData(view, topic.actionType)
        ComicContentTracker.bindExposure(view, topic)
        CommonClickTracker.clkBindData(view)
    }

    /**
     * Binds exposure only; itemExposure is not read, so the result is the same for true, false or
     * null.
     */
    override fun trackCommonItem(view: View, data: Any?, itemExposure: Boolean?) {
        ComicContentTracker.bindExposure(view, data)
    }

    /**
     * Stores one key-value pair in the view's tracking data; no exposure binding happens here.
     */
    override fun trackExposure(view: View, key: String, value: Any?) {
        ComicContentTracker.addData(view, key, value)
    }
    /**
     * Passes follow straight to setSubscribe, tags the request with source detail SearchResult and
     * executes it at once.
     */
    override fun openTopic(context: Context, topicId: Long, follow: Boolean) {
        FavTopicHelper.create(context)
                .setTopicId(topicId)
                .setSubscribe(follow)
                .setSourceDetail("SearchResult")
                .execute()
    }

    override fun openSearchResult(context: Context, title: String, actionTitle: String, moduleName: String) {
        NavUtils.openTopicListOfLabel(context, title, actionTitle, moduleName)
    }

    /**
     * Loads no cover; it only tags the delete button with a fixed element name meaning search
     * history delete.
     */
    override fun loadCover(deleteBtn: ImageView) {
        ComicContentTracker.addData(deleteBtn, "ElementName", "搜索历史删除")
    }

    /**
     * Opens no page; it builds and sends a favourite-topic event. Topic id, name and categories
     * are set only when data is non-null, sourceModule only when moduleName is non-empty, and
     * element is recorded as the search keyword.
     */
    override fun openTopicData(data: ITopicData?, triggerPage: String, element: String?, moduleName: String?) {
        val topicModel = FavTopicModel.create()
                .triggerPage(triggerPage)
        if (data != null) {
            topicModel
                    .topicId(data.id())
                    .topicName(data.name())
                    .category(data.categories())
        }
        if (!TextUtils.isEmpty(moduleName)) {
            topicModel.sourceModule(moduleName)
        }

        val statusModel = KKTrackAgent.getInstance().getModel(EventType.StableStatus) as StableStatusModel
        topicModel
                .searchKeyword(element)
        RouterHelper.fillSrcPageLevel(topicModel)
        topicModel
                .follow(FavTopicManager.getInstance().isLoggedOut)
                .track()
    }

    /**
     * Empty body, so no index or click item type has any effect.
     */
    override fun openTab(index: Int, clickItemType: String) {

    }

    /**
     * The hot word's title goes with its action as the navigation element name.
     */
    override fun bindHotWord(hotWord: SearchHotWord, view: View, pos: Int) {
        ComicContentTracker.addData(view, "InItemPos", pos)
        ComicContentTracker.addNavData(view, hotWord.action, hotWord.title)
        ComicContentTracker.bindExposure(view, hotWord)
        CommonClickTracker.clkBindData(view)
    }

    /**
     * Launches the game page as soon as this is called, without waiting for a click; data is not
     * read and a null context is passed on unchanged.
     */
    override fun bindGameItem(data: ViewData<*>?, gameItem: GameItem, context: Context?) {
        // The detail url goes through LaunchHybrid.create, with hybrid type and display mode both set to 1.
        KKWebAgentManager.launch(context, LaunchHybrid.create(gameItem.detailUrl).hybridType(1).displayMode(1))
    }

    /**
     * Same bind sequence as the other item binds, with the video's actionType as navigation data.
     */
    override fun bindRelativeVideo(comic: SearchRelativeComicVideoBean, view: View, pos: Int) {
        ComicContentTracker.addData(view, "InItemPos", pos)
        ComicContentTracker.addNavData(view, comic.actionType)
        ComicContentTracker.bindExposure(view, comic)
        CommonClickTracker.clkBindData(view)
    }

    override fun bindResultList(holder: RecyclerView.ViewHolder, cardStyle: Int, postList: ArrayList<KUniversalModel?>?, mSearchKeyWord: String, autoScrollPlayTag: String, sumSubmitNumber: Int, postTrackViewImpHelper: RecyclerViewImpHelper?) {
    }

    /**
     * Performs the same launch as bindGameItem but takes both the game item and the context from
     * the action item.
     */
    override fun handleGameAction(actionItem: ActionItem<GameItem?>) {
        val gameItem: GameItem? = actionItem.payload
        // A null payload passes a null url to LaunchHybrid.create.
        KKWebAgentManager.launch(actionItem.context, LaunchHybrid.create(gameItem?.detailUrl).hybridType(1).displayMode(1))
    }

    /**
     * model may be null; the action lookup and the exposure binding then both receive null.
     */
    override fun bindComicVideoBean(model: SearchComicVideoBean?, view: View, pos: Int) {
        ComicContentTracker.addData(view, "InItemPos", pos)
        ComicContentTracker.addNavData(view,model?.actionType)
        ComicContentTracker.bindExposure(view,model)
        CommonClickTracker.clkBindData(view)
    }

    override fun fillContentData(view: View, navActionModel: AbstractNavActionModel?, elementName: String?) {
        ComicContentTracker.addNavData(view, navActionModel, elementName)
    }

    /**
     * Makes the same call as fillContentData, with pageName in the third argument slot.
     */
    override fun fillTopicContent(view: View, navActionModel: AbstractNavActionModel?, pageName: String?) {
        ComicContentTracker.addNavData(view, navActionModel, pageName)
    }

    /**
     * Reads the category value from DataCategoryManager on each call and returns it as the span
     * count.
     */
    override fun getSpanCount(): Int {
       return DataCategoryManager.getInstance().category
    }

    /**
     * Passes null as the element name, where bindHotWord and bindHotLabel pass the title.
     */
    override fun bindComicBean(comic: SearchComicBean, view: View, pos: Int) {
        ComicContentTracker.addData(view, "InItemPos", pos)
        ComicContentTracker.addNavData(view, comic.actionType, null)
        ComicContentTracker.bindExposure(view, comic)
        CommonClickTracker.clkBindData(view)
    }

    /**
     * Unlike the other item binds, the position comes from label.index and pos is not read. The
     * label's recommendation report map is also stored as JSON under RecMap.
     */
    override fun bindHotLabel(label: SearchHotLabel, view: View, pos: Int) {
        ComicContentTracker.addData(view, "InItemPos", label.index)
        ComicContentTracker.addData(view, "RecMap", RecDataReportUtils.toJson(label.recDataReportMap))
        ComicContentTracker.addNavData(view, label.action, label.title)
        ComicContentTracker.bindExposure(view, label)
        CommonClickTracker.clkBindData(view)
    }

    override fun trackItemClick(view: View, tabModule: String, nodeModule: String, module: Int?) {
        ComicContentTracker.addSubModuleData(view, tabModule, nodeModule, module)
    }

    /**
     * Falls back to the group's context when context is null; controller and viewType are not
     * read.
     */
    override fun createResultViewHolder(context: Context?, group: ViewGroup, controller: ISearchAdapterController?, viewType: Int): RecyclerView.ViewHolder {
        return EmptyViewHolder.create(context ?: group.context)
    }

    /**
     * Returns null, so callers get no exposure helper for the list.
     */
    override fun createExposureHelper(view: RecyclerView): RecyclerViewImpHelper? {
        return null
    }

    override fun prepareSearch() {
    }

    override fun openSearchTopic(context: Context, keywords: String, nav: String, moduleName: String) {
        NavUtils.openTopicListOfLabel(context, keywords, nav, moduleName)
    }

    /**
     * Every position maps to item type 0.
     */
    override fun getItemType(position: Int, postList: ArrayList<KUniversalModel>): Int {
        return 0
    }

    /**
     * Opens the url as a hybrid page with the given title; unlike the game launches, no hybrid
     * type or display mode is set.
     */
    override fun openWebPage(context: Context, url: String, title: String?) {
        KKWebAgentManager.launch(context, LaunchHybrid.create(url).title(title))
    }

    /**
     * Ignores viewType and moduleType; every feed holder is a full-span SearchTempKUModelHolder.
     */
    override fun createFeedViewHolder(parent: ViewGroup, viewType: Int, moduleType: Int): BaseKUModelHolder {
        return SearchTempKUModelHolder(parent)
    }

    override fun bindResultItem(holder: RecyclerView.ViewHolder, cardStyle: Int, moduleType: Int, view: RecyclerViewImpHelper?, universalModel: KUniversalModel?, autoPlayScrollTag: String, searchKeyWord: String?, sumSubmitNumber: Int) {
    }
    override fun reportTab(index: Int, clickItemType: String) {
    }
    /**
     * Runs the whole click flow for a comic result in one call: notify the listener, track the
     * read with trigger SearchInSearchResult, open topic detail through the ARouter provider with
     * a fixed third argument of 24, track the in-result click, save the keyword, then report the
     * click. position comes in 0-based and is sent 1-based, so position 0 is reported as 1.
     */
    override fun bindComicItem(searchKeyword: String, searchResultType: String, position: Int, index: Int, onItemClickListener: SearchResultComicItem.OnItemClickListener?, mSearchComic: SearchComic, mContext: Context?) {
        onItemClickListener?.onItemClick()

        SearchTracker.trackReadTopic("SearchInSearchResult")
        ARouter.getInstance().navigation(ITopicDetailDataProvider::class.java)
                .openTopicDetailAtPosition(mContext, mSearchComic.id, 24)
        SearchTracker.trackInResultClick(searchResultType, position + 1, mSearchComic.title, false)
        SearchUtils.saveSearchKeyword(searchKeyword)
        SearchTracker.reportResultClick(searchKeyword, index, mSearchComic.title, mSearchComic.id, position + 1,
                "SearchInSearchResult")
    }

    /**
     * Subscribes to the comic's topic from its cover follow icon. A comic with id 0 or less
     * returns before any tracking or request. The order is: track the attention event, set the
     * login scene to SearchResult, then execute FavTopicHelper, whose callback resets that scene.
     * Outer comics use the batch API. Source detail maps inSearchResult the same way as
     * trackTopicAttention: true gives SearchResult, false gives SearchInSearchResult.
     */
    override fun bindComicCover(inSearchResult: Boolean, searchComic: SearchComic, mContext: Context?, sourceDetail: String, topicAttentionIV: ImageView) {
if(searchComic==null||searchComic.id<=0){
    return
}
        trackTopicAttention(searchComic, inSearchResult, sourceDetail)
        LoginSceneTracker.trackLoginScene("SearchResult")
        // Only a weak reference to the icon reaches the callback, so the pending request does not
        // keep the view alive.
        val weakReference = WeakReference(topicAttentionIV)
        FavTopicHelper.create(mContext)
                .setTopicId(searchComic.id.toLong())
                .setSubscribe(true)
                .setUseBatchApi(searchComic.isOuter)
                .setSourceDetail(if (!inSearchResult) "SearchInSearchResult" else "SearchResult")
                .setCallback({ follow, success ->
                    onTopicAttentionChanged(searchComic, weakReference, follow, success)
                })
                .execute()
    }

    override fun openAdComic(context: Context, topicInfoPrefix: String?, sourceData: SourceData?, comicId: Long, triggerBy: Long, ad: AdModel?, index: Int, sourceModule: String?, isFirstComic: Boolean) {
        NavUtils.openComicDetail(context, topicInfoPrefix, sourceData, comicId, triggerBy, ad, index, sourceModule, isFirstComic)
    }

    override fun openSearchLink(context: Context, url: String, title: String) {
    }

    /**
     * Uses the fixed action title SearchResult and a fixed module name meaning label.
     */
    override fun openSearchPage(context: Context, text: String) {
        NavUtils.openTopicListOfLabel(context, text, "SearchResult", "标签")
    }

    /**
     * Returns a new listener on each call; on click it first tracks the button with triggerPage
     * and favName, then calls onAttention.
     */
    override fun createAttentionListener(listener: SearchResultComicItem.TopicAttentionListener, context: Context, triggerPage: String?, favName: String?): View.OnClickListener? {
        return object : View.OnClickListener {

            override fun onClick(v: View?) {
                ClickButtonTracker.trackButtonOnPage(context, triggerPage, favName)
                listener?.onAttention()
            }
        }
    }

    /**
     * This method and the open, profile and scheme methods after it have empty bodies, so calls to
     * them return without navigating.
     */
    override fun openLabel(context: Context, label: Label, triggerPage: String) {
    }

    override fun openTopicById(context: Context, triggerPage: String?, actionTitle: String, labelId: Long?) {
    }

    override fun openWithArgs(context: Context, path: String?, vararg args: Any?) {
    }

    override fun openRecommendReason(mRecommendReason: RecommendReason?, mSourceData: SourceData, mContext: Context) {
    }

    override fun openUserProfile(mUser: CMUser, context: Context) {
    }

    override fun openUserProfileWithSource(user: CMUser, context: Context, triggerPage: String, follow: Boolean) {
    }

    override fun openLabelFromTag(label: Label, context: Context, roleCreatorTitle: String) {
    }

    override fun launchPersonal(mLaunchPersonalParam: LaunchPersonalParam) {
    }

    override fun openSchemeUrl(url: String?, context: Context) {
    }

    override fun closeUserProfile(user: CMUser?, context: Context?) {
    }
}
