/*
 * Loads the card feed for one discovery tab page by page and passes pages to a FindPerformPresent
 * helper, which transforms and shows them. initData must run first, and loadData then lets only
 * one request run at a time through mInited and mLoading. A first page from the network is cached
 * and tagged with the theme config. It is held back until the first supported module's ad load
 * finishes, while later pages go straight to the helper. A failed first page falls back to the
 * cached response, and shouldLoadCache keeps that cache from showing more than once or after
 * network data has arrived.
 */
package com.cyvetec.comic.business.find.recmd2.present

import android.content.Context
import com.cyvetec.ad.model.AdShowResponse
import com.cyvetec.ad.net.AdLifecycleLoader
import com.cyvetec.ad.net.AdLoadListener
import com.cyvetec.ad.net.AdRequest
import com.cyvetec.comic.business.find.FindTabManager
import com.cyvetec.comic.business.find.recmd2.CardTransform
import com.cyvetec.comic.business.find.recmd2.FindPerformPresent
import com.cyvetec.comic.business.find.recmd2.ICardViewModel
import com.cyvetec.comic.business.find.recmd2.IFindTrack
import com.cyvetec.comic.business.find.recmd2.adapter.CardListItem
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.model.FindAdDetailModel
import com.cyvetec.comic.business.find.recmd2.model.GroupViewModel
import com.cyvetec.comic.business.find.recmd2.model.IBtnVModel
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.comic.business.find.recmd2.view.IFindView
import com.cyvetec.comic.business.find.theme.FindThemeManager
import com.cyvetec.comic.manager.DataCategoryManager
import com.cyvetec.comic.rest.model.API.Find2ListResponse
import com.cyvetec.comic.rest.model.API.colorconfig.FindThemeConfig
import com.cyvetec.comic.rest.model.API.find.tab.FindTab2
import com.cyvetec.comic.rest.model.API.find.tab.FindTab3
import com.cyvetec.comic.rest.model.API.find.tab.MixTab
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.callback.OnResultCallback
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindV
import com.cyvetec.library.businessbase.util.GlobalMemoryCache
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.client.homefind.net.KKHomeFindInterface
import com.cyvetec.library.db.DaoProcessCallback
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.main.guide.NewFrameGuideController
import com.cyvetec.storage.db.sqlite.KKMHDBManager
import com.cyvetec.storage.db.sqlite.model.Recmd2Cache
import kotlin.Unit

class FindPresent : BasePresent(), IFindPresent {
    companion object {
        const val TAG = "FindPresent"
    }

    private var mLoading: Boolean = false
    @BindV
    var mView: FindView? = null
    private var mInited: Boolean = false
    /**
     * -1 until initData runs; it keys the tab lookup, the response cache and the stored carousel
     * height.
     */
    private var uniqueId: Int = -1;
    /**
     * Ad position from the last module ad load, which reLoadAdData reuses.
     */
    private var posId: AdRequest.AdPos? = null
    private var mSize: Int? = null
    private var mAction: FindPerformPresent? = null
    private var isAdLoading: Boolean = false
    /**
     * Theme config from the latest first page, reused for later pages.
     */
    private var findThemeConfig: FindThemeConfig? = null
    /**
     * Cleared when a first page arrives from the network or the cache has been shown; after that,
     * cache loading only shows the empty state.
     */
    private var shouldLoadCache = true
    lateinit var adLoader: AdLifecycleLoader

    /**
     * Must come before any load, because it sets the page size that loadData reads with !! and
     * creates the ad loader and the helper that receives pages and click actions.
     */
    fun initData(uniqueId: Int, size: Int, findTrack: IFindTrack) {
        this.uniqueId = uniqueId
        this.mSize = size
        mInited = true
        adLoader = AdLifecycleLoader()
        mAction = FindPerformPresent(mvpView, mView, findTrack)
    }


    /**
     * Clearing mLoading keeps a stale in-flight flag from blocking later loads, and the helper is
     * reset as well.
     */
    override fun onDestroy() {
        super.onDestroy()
        mLoading = false
        mAction?.reset()
    }

    /**
     * 刷新Tab数据
     */
    fun refresh(type: Int) {
        // The view is told loading has finished before the first page is requested again from
        // since 0.
        mView?.onDataLoaded()
        loadData(type, 0)
    }

    /**
     * 加载更多
     */
    fun loadMore(type: Int) {
        // Continues from the helper's since cursor, or 0 when there is no helper, in which case
        // loadData returns early because initData has not run.
        loadData(type, mAction?.since ?: 0)
    }

    /**
     * 加载数据
     */
    private fun loadData(tabType: Int, since: Int) {
        if (!mInited) {
            LogUtil.d(TAG, "请初始化基本数据")
            return
        }
        if (mLoading) {
            LogUtil.f(TAG, "正在加载数据，请稍等...")
            return
        }
        mLoading = true
        // Type 1 uses the live tab, 3 and 4 use a cached tab, and 5 builds a bare FindTab2 that
        // carries only the id; any other type gives null and takes the failure path, so type 2
        // with since 0 shows the cache.
        val tab: MixTab? = when (tabType) {
            1 -> FindTabManager.getInstance().getTabByUniqueId(uniqueId)
            3, 4 -> FindTabManager.getInstance().getCachedTab(tabType, uniqueId)
            5 -> FindTab2().apply { id = uniqueId.toLong() }
            else -> null
        }
        LogUtil.f(TAG, "加载FindTab数据 tab=${tab?.id} ")
        if (tab == null) {
            onFailure(since)
            return
        }
        // The boolean from markTitleReported is sent as 1 or 0, and the JSON argument is sent only
        // for FindTab3 tabs while all others send an empty string.
        val isToday = FindTabManager.getInstance().markTitleReported(tab.title)
        val reqCall = KKHomeFindInterface.inst.getFind2List(tab.id, since, mSize!!,
                if (isToday) 1 else 0, DataCategoryManager.getInstance().category, tab.recommendType
                ?: "", if (tab is FindTab3) "{\"architecture\":1}" else "")
        reqCall.enqueueOn(mvpView?.getUiContext(), object : UiCallBack<Find2ListResponse> {
            override fun onSuccessful(cardListResponse: Find2ListResponse) {
                mLoading = false
                FindTracker.cache = false
                // An empty first page only hides the loading state, so nothing is cached and
                // shouldLoadCache stays set.
                val isFirstPageLoad = since == 0
                if (isFirstPageLoad && Utility.isEmpty(cardListResponse.groupList)) {
                    mView?.hideLoading()
                    return
                }

                // While a global config exists, later pages reuse the first page's config; a first
                // page, or any page when no global config is set, replaces both the global and the
                // stored config.
                if (FindThemeManager.getThemeConfig() != null && !isFirstPageLoad) {
                    cardListResponse.findThemeConfig = findThemeConfig
                } else {
                    FindThemeManager.setThemeConfig(cardListResponse.findThemeConfig)
                    findThemeConfig = cardListResponse.findThemeConfig
                }
                fillThemeConfigToModule(cardListResponse)
                // Tab type 3 skips footer and refreshTime marking.
                if (tabType != 3) {
                    fillModuleCanChangeTabColor(cardListResponse)
                }

                // The first page is cached before it is delivered, and delivery waits for the ad
                // load whenever tryLoadAdData starts one, while the ad detail model reaches the
                // view at once.
                if (isFirstPageLoad) {
                    shouldLoadCache = false
                    //第一页缓存网络数据
                    Recmd2Cache.forId(uniqueId).saveResponse(cardListResponse)
                    val groupList = cardListResponse.groupList!!

                    tryLoadAdData(cardListResponse, groupList)

                    mView?.showAdDetail(cardListResponse.findAdDetailModel)
                } else {
                    // Later pages go to the helper with isFirstPageLoad false and skip ad loading.
                    mAction?.updateData(cardListResponse, isFirstPageLoad, mTransformCallback)
                }
            }

            override fun onFailure(e: NetException) {
                onFailure(since)
            }
        })
    }

    private fun fillThemeConfigToModule(response: Find2ListResponse?) {
        // Copies the response's theme config onto every group; nothing happens if either the
        // config or the group list is missing.
        if (response?.findThemeConfig == null || response.groupList == null) return
        response.groupList?.forEach { it.themeConfig = response.findThemeConfig }
    }

    //处理模块是否可换底色
    private fun fillModuleCanChangeTabColor(response: Find2ListResponse?) {
        // Only the first group, and only on a tab without a selected background color, gets a
        // footer; for example, three groups on such a tab get true, false, false. Every group's
        // refreshTime receives the tab id, and nothing changes if no tab matches uniqueId.
        if (response?.groupList == null) return
        FindTabManager.getInstance().getTabByUniqueId(uniqueId)?.let {
            val listCount = Utility.size(response.groupList)
            for (groupIndex in 0 until listCount) {
                response.groupList?.get(groupIndex)?.hasFooter =
                    !(it.hasSelectedBackgroundColor() || (groupIndex != 0))
                response.groupList?.get(groupIndex)?.refreshTime =
                    it.id
            }
        }
    }

    /**
     * Runs after the helper transforms a first page and stores this tab's top carousel height,
     * derived from the card list.
     */
    private val mTransformCallback = object : OnResultCallback<MutableList<CardListItem>> {
        override fun onResult(result: MutableList<CardListItem>) {
            FindTabManager.getInstance().setCarouselHeight(uniqueId, Find2ListResponse.getTopCarouseHeight(result))
        }
    }

    /**
     * Shared by request failures and a missing tab: the view leaves the loading state, and only a
     * failed first page (since 0) falls back to the cache.
     */
    private fun onFailure(since: Int) {
        mLoading = false
        mView?.setLoading(false)
        mView?.setRefreshing(true)
        if (since == 0) {
            loadFromCache()
        }
    }

    fun isLoadingDataFromNet(): Boolean {
        return mLoading
    }

    private fun showRecToast() {
        // The success toast appears at most once per process and only on the recommend tab, and
        // the flag is cleared even when an active guide suppresses the toast.
        if (GlobalMemoryCache.getInstance().getBooleanOrDefault("firstLoadRec", true)
                && FindTabManager.getInstance().isRecommendTab(uniqueId)) {
            if (!NewFrameGuideController.getInstance().isGuideShown()) {
                UIUtil.showToast(ResourcesUtils.getString(R.string.find_load_success_tip))
            }
            GlobalMemoryCache.getInstance().put("firstLoadRec", false)
        }
    }

    /**
     * Only the first supported module with a shown ad starts an ad load; that load's callback then
     * delivers the list. When no ad load starts the list is delivered here directly.
     */
    private fun tryLoadAdData(response: Find2ListResponse, groupList: List<GroupViewModel>) {
        var hasAd = false
        var adStarted = false
        for (group in groupList) {
            if (!CardTransform.isSupportedModule(group.moduleType)) continue

            group?.adDetail?.let {
                if (it.isAdShow) {
                    // True only when no ad load is running and the id maps to a position, which
                    // are exactly the cases where loadAdData starts a load whose callback will
                    // deliver the list.
                    adStarted = !isAdLoading && AdRequest.AdPos.getPos(it.adId) != null
                    loadAdData(response, group)
                    hasAd = true
                    return@let
                }
            }
            // The loop stops at the first supported group whose ad is shown, whether or not its
            // load started.
            if (hasAd) break
        }
        if (!adStarted) {
            showRecToast()

            mAction?.updateData(response, true, mTransformCallback)
        }
    }

    /**
     * Refreshes header ads using the position saved by the last module ad load; it does nothing
     * before such a load has run or while one is active, and an error leaves the current header
     * ads as they are.
     */
    fun reLoadAdData() {
        if (isAdLoading) {
            return
        }
        posId?.let {
            isAdLoading = true
            adLoader.loadAdForPos(it, object : AdLoadListener<AdModel> {
                override fun onResponseWithData(response: AdShowResponse, modelList: MutableList<AdModel>) {
                    mView?.showHeaderAds(modelList)
                    isAdLoading = false
                }

                override fun onResponse(response: AdShowResponse) {
                    mView?.showHeaderAds(null)
                    isAdLoading = false
                }

                override fun onError(t: Throwable) {
                    isAdLoading = false
                }

            }, null)
        }
    }

    /**
     * If an ad load is already running, or the ad id maps to no position, no callback fires, and
     * the caller delivers this page's list itself.
     */
    private fun loadAdData(listResponse: Find2ListResponse, model: GroupViewModel) {
        if (isAdLoading) {
            return
        }
        // Every outcome, including an error, shows the toast and delivers the held first page to
        // the helper, so the list appears even without ads.
        AdRequest.AdPos.getPos(model.adDetail?.adId)?.let {
            posId = it
            isAdLoading = true

            adLoader.loadAdForPos(it, object : AdLoadListener<AdModel> {
                override fun onResponseWithData(response: AdShowResponse, modelList: MutableList<AdModel>) {
                    mView?.showModuleAds(modelList)
                    showRecToast()

                    mAction?.updateData(listResponse, true, mTransformCallback)
                    isAdLoading = false
                }

                override fun onResponse(response: AdShowResponse) {
                    mView?.showModuleAds(null)
                    showRecToast()

                    mAction?.updateData(listResponse, true, mTransformCallback)
                    isAdLoading = false
                }

                override fun onError(t: Throwable) {
                    showRecToast()

                    mAction?.updateData(listResponse, true, mTransformCallback)
                    isAdLoading = false
                }
            }, null)
        }
    }

    /**
     * This and the following overrides forward to the helper and do nothing before initData.
     */
    override fun setTabPos(tabPos: Int) {
        mAction?.setTabPos(tabPos)
    }

    override fun performSecondEntranceClk(context: Context, groupViewModel: GroupViewModel, source: String?, position: Int) {
        mAction?.performSecondEntranceClk(context, groupViewModel, source, position)
    }

    override fun performBtnAction(context: Context, group: GroupViewModel, btnModel: IBtnVModel, source: String?, callback: (() -> Unit)?) {
        mAction?.performBtnAction(context, group, btnModel, source, callback)
    }

    override fun performCoverAction(context: Context?, cardViewModel: ICardViewModel, callback: (() -> Unit)?) {
        mAction?.performCoverAction(context, cardViewModel, callback)
    }

    override fun performCoverAction(context: Context?, model: CardChildViewModel?, group: GroupViewModel?, callback: (() -> Unit)?) {
        mAction?.performCoverAction(context, model, group, callback)
    }

    fun loadFromCache() {
        // Before initData nothing happens; once network data or the cache has been shown, only the
        // empty state is shown.
        if (!mInited || !shouldLoadCache) {
            if (mInited && !shouldLoadCache) {
                mView?.showEmpty()
            }
            return
        }
        KKMHDBManager.getInstance().execute(object : DaoProcessCallback<List<CardListItem>> {
            override fun onProcess(): List<CardListItem>? {
                // Checked again on the database task because a network first page may land while
                // the task is queued.
                if (!shouldLoadCache) {
                    return null
                }
                val cacheResponse = Recmd2Cache.forId(uniqueId).loadResponse()
                var cacheList: List<CardListItem>? = null
                if (null != cacheResponse) {
                    val groupList = cacheResponse.groupList
                    if (groupList != null) {
                        for (group in groupList) {
                            group?.isDirty = true
                        }
                    }

                    // Transformation needs the view's tab position and card count, so with no view
                    // the result is null and the callback shows the empty state.
                    mView?.let {
                        cacheList = mAction?.transformCards(it.getTabPosition(), it.getCardCount(), cacheResponse)
                    }
                }
                return cacheList
            }

            override fun onCallback(findList: List<CardListItem>?) {
                // A network page that arrived during the load takes precedence, and the cached
                // list is dropped.
                if (!shouldLoadCache) {
                    if (mInited) {
                        mView?.showEmpty()
                    }
                    return
                }
                // A non-empty cache is shown once: tracking is flagged as cached and
                // shouldLoadCache is cleared, so later failures show the empty state instead.
                if (!CollectionUtils.isEmpty(findList)) {
                    FindTracker.cache = true
                    shouldLoadCache = false
                    mView?.apply {
                        setLoading(false)
                        showError()
                        showCardList(findList!!)
                    }
                } else {
                    mView?.showEmpty()
                }
            }
        })
    }

    /**
     * 刷新猜你喜欢数据
     */
    fun refreshGuessLikeData(groupList: MutableList<GroupViewModel>) {
        mAction?.handleGroups(groupList)
    }

    override fun performHeaderImgClk(context: Context, groupViewModel: GroupViewModel, source: String?) {
        mAction?.performHeaderImgClk(context, groupViewModel, source)
    }

    override fun setClickModuleId(moduleId: Long?) {
        mAction?.setClickModuleId(moduleId)
    }

    /**
     * -1 when there is no helper; resetClickModuleId writes the same -1 back.
     */
    fun getClickModuleId() = mAction?.clickModuleId ?: -1L

    fun resetClickModuleId() {
        mAction?.setClickModuleId(-1)
    }

    fun getThemeConfig(): FindThemeConfig? {
        return findThemeConfig
    }

    /**
     * Callbacks the presenter needs beyond IFindView: header ads from reLoadAdData, module ads and
     * the ad detail from a first page, and cached cards from loadFromCache.
     */
    interface FindView : IFindView {
        fun showHeaderAds(adList: List<AdModel>?)
        fun showAdDetail(adDetail: FindAdDetailModel?)
        fun showModuleAds(adList: List<AdModel>?)
        fun showCardList(cardList: List<CardListItem>)
    }
}
