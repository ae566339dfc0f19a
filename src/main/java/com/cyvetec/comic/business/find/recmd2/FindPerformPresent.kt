/*
 * Presenter for a feed of card groups: it turns list responses into card items through
 * CardTransform, and it reacts to clicks on group buttons, covers, header images and banner
 * entries by recording tracking and opening a navigation target. Cover clicks flow from either
 * performCoverAction into dispatchCoverAction and then openNavAction, sometimes after a background
 * history lookup. handleGroups sends one refresh request per group, and each successful result
 * goes back to findView. The presenter keeps some state between calls: loading gates type-3
 * module-change clicks, since holds the paging cursor from the last updateData, and tabPos is
 * passed along only with action type 115.
 */
package com.cyvetec.comic.business.find.recmd2

import android.content.Context
import android.text.TextUtils
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.business.find.recmd2.adapter.CardListItem
import com.cyvetec.comic.business.find.recmd2.model.ActionViewModel
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.model.GroupViewModel
import com.cyvetec.comic.business.find.recmd2.model.IBtnVModel
import com.cyvetec.comic.business.find.recmd2.model.getCardName
import com.cyvetec.comic.business.find.recmd2.model.getTrackName
import com.cyvetec.comic.business.find.recmd2.model.isType32WithFlaggedCard
import com.cyvetec.comic.business.find.recmd2.present.IFindPresent
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.comic.business.find.recmd2.view.IFindView
import com.cyvetec.comic.business.sublevel.SubListLaunchBuilder
import com.cyvetec.comic.business.tracker.horadric.TransmitDataUtils
import com.cyvetec.comic.comicdetails.model.SourceData
import com.cyvetec.comic.library.comichistory.api.provider.external.IKKComicHistoryService
import com.cyvetec.comic.rest.model.API.Find2ListResponse
import com.cyvetec.comic.rest.model.API.Find2ModuleChangeResponse
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.businessbase.callback.OnResultCallback
import com.cyvetec.library.businessbase.mvp.BaseView
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.isInvalidContext
import com.cyvetec.library.client.homefind.ext.matchesButtonText
import com.cyvetec.library.client.homefind.net.HomeFindRestClient
import com.cyvetec.library.collector.trackcontext.IPageTrackContext
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.navaction.callback.NavActionSimpleCallback
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.tracker.route.KKTrackPageManger
import com.cyvetec.location.UserLocationManager
import com.cyvetec.modularization.provider.IKKNavService
import com.cyvetec.storage.db.sqlite.KKMHDBManager
import java.lang.ref.WeakReference

/**
 * All three collaborators are nullable and every use goes through a safe call, so a null view or
 * tracker only skips that step instead of failing.
 */
class FindPerformPresent(
    private val baseView: BaseView?,
    val findView: IFindView?,
    val track: IFindTrack?
) : IFindPresent {

    /**
     * updateData uses this from a background task, while transformCards calls it on the caller's
     * thread.
     */
    private val transform = CardTransform()
    /**
     * One flag covers every group, so while any type-3 change request is in flight, a type-3 click
     * on any other group is also ignored until the first request succeeds or fails.
     */
    private var loading = false
    /**
     * Written from response.since after each updateData. A positive value turns refreshing on, and
     * reset puts it back to 0.
     */
    var since: Int = 0
        private set

    /**
     * Stays 3 until setTabPos is called. It is read only when building the extras for action type
     * 115.
     */
    private var tabPos = 3
    /**
     * A null module id is stored as -1, so readers never see null.
     */
    var clickModuleId = -1L
        private set

    /**
     * Clears local state only. A change request that is still running will set loading to false
     * again when it completes.
     */
    fun reset() {
        since = 0
        loading = false
    }

    fun transformCards(tabIndex: Int, startCardIndex: Int, response: Find2ListResponse): MutableList<CardListItem> {
        return transform.transform(tabIndex, startCardIndex, response)
    }

    override fun setTabPos(tabPos: Int) {
        this.tabPos = tabPos
    }

    override fun performSecondEntranceClk(
        context: Context,
        groupViewModel: GroupViewModel,
        clickItem: String?,
        index: Int
    ) {
        // getOrNull turns a bad index or a null bannerList into a null item. Tracking still
        // records an empty title, and the handler is built with a null action.
        val item = groupViewModel.bannerList?.getOrNull(index)
        track?.trackGroupClick(groupViewModel, item?.title ?: "", clickItem)
        NavActionHandler
            .Builder(context, item?.action)
            .putExtra("nav_action_triggerPage", track?.trackPage)
            .putExtra("nav_action_targetString", item?.action?.targetString)
            .putExtra("nav_action_clickItemType", track?.viewMoreName)
            .putExtra("nav_action_ModuleId", groupViewModel.moduleId)
            .execute()
    }

    override fun performBtnAction(
        context: Context,
        group: GroupViewModel,
        btnModel: IBtnVModel,
        clickItem: String?,
        callback: (() -> Unit)?
    ) {
        // Type 6 returns before any tracking, so these clicks are not recorded at all.
        if (btnModel.type == 6) return
        if (group.moduleType == 16) {
            track?.trackTabModuleType(FindTracker.getModuleTypeName(16))
        }
        // Module type 27 records an empty click text instead of the button text.
        track?.trackGroupClick(
            group,
            if (group.moduleType == 27) "" else btnModel.text ?: "",
            clickItem
        )

        when (btnModel.type) {
            // Type 3 asks the server for replacement content for this group.
            3 -> {
                if (loading) {
                    LogUtil.d("FindPresent", "模块正在加载数据中...${group.title}")
                    return
                }
                loading = true
                val p = btnModel.trackParams
                val changeCallBack = object : UiCallBack<Find2ModuleChangeResponse> {
                    override fun onSuccessful(response: Find2ModuleChangeResponse) {
                        loading = false
                        // A null moduleInfo or a null bannerList ends the handler silently, and
                        // callback runs only when the new banner list is non-empty. loading has
                        // already been cleared before these checks run.
                        val m = response.moduleInfo ?: return
                        val isBannerEmpty = m.bannerList?.isEmpty() ?: return
                        if (!isBannerEmpty) {
                            findView?.showGroupChange(group, m)
                            callback?.invoke()
                        }
                    }

                    override fun onFailure(e: NetException) {
                        loading = false
                    }
                }
                HomeFindRestClient.requestModuleChange(group.moduleId, p, changeCallBack, baseView?.uiContext)
            }
            // Type 4 routes on the action type. A null action has a null actionType and falls into
            // the else branch.
            4 -> {
                val action = btnModel.action

                when (action?.actionType) {
                    82 -> {
                        ARouter.getInstance().navigation(IKKNavService::class.java)
                            ?.navigateWithTriggerPage(context, track?.trackPage ?: "", "", null)
                    }
                    10 -> {
                        track?.routeToComic(2, track?.viewMoreName)
                        val sourceModule = group.getTrackName()
                        val sourceData = SourceData.create().sourceModule(sourceModule)
                        SubListLaunchBuilder.createForRequestType(1)
                            .setTriggerPage(track?.trackPage ?: "")
                            .setTargetId(group.moduleId)
                            .setTargetTitle(group.getCardName())
                            .setSourceTag(track?.viewMoreName ?: "")
                            .setRequestParams(btnModel.trackParams)
                            .setSourceData(sourceData)
                            .setSourcePage(btnModel.text ?: "")
                            .launch(context)
                    }
                    // Same extras as the else branch plus nav_action_tabPos, which is 3 unless
                    // setTabPos changed it.
                    115 -> {
                        NavActionHandler
                            .Builder(context, action)
                            .putExtra("nav_action_triggerPage", track?.trackPage)
                            .putExtra("nav_action_targetString", action?.targetString)
                            .putExtra("nav_action_clickItemType", track?.viewMoreName)
                            .putExtra("nav_action_ModuleId", group.moduleId)
                            .putExtra("nav_action_HitParams", btnModel.trackParams)
                            .putExtra("nav_action_tabPos", tabPos)
                            .execute()
                    }

                    else -> {
                        NavActionHandler
                            .Builder(context, action)
                            .putExtra("nav_action_triggerPage", track?.trackPage)
                            .putExtra("nav_action_targetString", action?.targetString)
                            .putExtra("nav_action_clickItemType", track?.viewMoreName)
                            .putExtra("nav_action_ModuleId", group.moduleId)
                            .putExtra("nav_action_HitParams", btnModel.trackParams)
                            .execute()
                    }
                }
                // Runs after every type-4 branch, whether or not navigation actually started.
                callback?.invoke()
            }
            // Type 7 opens a topic list. routeToComic is recorded only when matchesButtonText
            // holds, and a null moduleType is passed as -1.
            7 -> {
                if (btnModel.matchesButtonText()) {
                    track?.routeToComic(2, track?.viewMoreName)
                }
                val sourceModule = group.getTrackName()
                val sourceData = SourceData.create().sourceModule(sourceModule)

                ARouter.getInstance().navigation(IKKNavService::class.java)
                    ?.buildLaunchTopicList(group.title, group.moduleId, group.moduleType ?: -1, sourceData, btnModel.trackParams.orEmpty(), group.title)
                    ?.setCanRefresh(false)
                    ?.setTopicId(track?.trackPage)
                    ?.setSourcePage(FindTracker.getModuleTypeName(group.moduleType))
                    ?.launch(context)

                callback?.invoke()
            }
        }
    }
    /**
     * Transmit data is added from the card's group before the null checks, so it is recorded even
     * when the card or its action is missing and nothing is opened.
     */
    override fun performCoverAction(context: Context?, cardViewModel: ICardViewModel, function: (() -> Unit)?) {
        if (context is IPageTrackContext<*>) {
            val lastTrackContext = context.pageContext?.trackContext?.lastTrackContext()
            TransmitDataUtils.addTransmitData(lastTrackContext, cardViewModel.groupViewModel?.horadricInner)
        }
        val child = cardViewModel.cardViewModel ?: return
        val action = child.action ?: return
        dispatchCoverAction(
            context,
            child.id,
            child.title,
            action,
            cardViewModel.groupViewModel,
            function
        )
    }

    /**
     * Transmit data comes from model.group, but dispatch uses the group parameter, so the two can
     * refer to different groups.
     */
    override fun performCoverAction(
        context: Context?,
        model: CardChildViewModel?,
        group: GroupViewModel?,
        function: (() -> Unit)?
    ) {
        if (context is IPageTrackContext<*>) {
            val lastTrackContext = context.pageContext?.trackContext?.lastTrackContext()
            TransmitDataUtils.addTransmitData(lastTrackContext, model?.group?.horadricInner)
        }
        model?.action?.let { action ->
            dispatchCoverAction(
                context,
                model.id,
                model.title,
                action,
                group,
                function
            )
        }
    }


    private fun dispatchCoverAction(
        context: Context?,
        id: Long,
        title: String?,
        action: ActionViewModel,
        group: GroupViewModel?,
        function: (() -> Unit)?
    ) {
        // A null or invalid context stops here, before any tracking or navigation.
        context ?: return
        if (context.isInvalidContext()) return
        val sourceData = buildSourceData(group)

        when (action.actionType) {
            // Action type 10 opens a sub-list by URL instead of going through the nav handler, and
            // an empty URL does nothing.
            10 -> {
                if (action.targetWebUrl.isNullOrEmpty()) return
                val sourcePage = group?.title ?: ""
                val triggerPage = track?.trackPage ?: ""

                SubListLaunchBuilder.createForRequestType(2)
                    .setTriggerPage(triggerPage)
                    .setSourceTag("")
                    .setSourcePage(sourcePage)
                    .setSourceData(sourceData)
                    .setTargetTitle(title ?: "")
                    .setSubListUrl(action.targetWebUrl)
                    .launch(context)
            }
            else -> {
                if (action.actionType == 9) {
                    track?.trackTabModuleType(FindTracker.getModuleTypeName(group?.moduleType))
                }
                // A half-screen group with action type 2 opens the comic directly with -1 and
                // returns, skipping openNavAction and its login-scene tracking.
                if (group != null && group.isHalfScreen && action.actionType == 2) {
                    UserLocationManager.getInstance().setRequestPermission(true)
                    ARouter.getInstance().navigation(IKKNavService::class.java)
                        ?.openComicWithSource(
                            context,
                            track?.trackPage,
                            sourceData,
                            action.targetId,
                            -1L
                        )
                    return
                }

                // For a positive id with _continueRead set, the history lookup runs on the
                // database executor and navigation is posted back to the main thread afterwards.
                // The weak reference means that if the context is collected first, the navigation
                // is dropped.
                if (id > 0 && action._continueRead) {
                    val weakReference = WeakReference(context)
                    KKMHDBManager.getInstance().execute {
                        val historyModel =
                            ARouter.getInstance().navigation(IKKComicHistoryService::class.java)
                                ?.getTopicHistory(id)
                        // Only a positive history id overwrites _continueComicId; otherwise the
                        // value already on the action is kept.
                        if (null != historyModel && historyModel.continueReadComicId > 0) {
                            action._continueComicId = historyModel.continueReadComicId
                        }
                        val ctx = weakReference.get() ?: return@execute
                        ThreadPoolUtils.postToMainThread {
                            // 查询完续读记录后再跳转
                            openNavAction(ctx, action, sourceData, group)
                        }
                    }
                } else {
                    openNavAction(context, action, sourceData, group)
                }
            }
        }
    }

    /**
     * The common navigation path for cover and header-image clicks; it records the login scene and
     * passes source data, page name and module info as extras.
     */
    private fun openNavAction(
        context: Context,
        action: ActionViewModel,
        sourceData: SourceData,
        group: GroupViewModel?
    ) {
        track?.trackLoginScene(action)
        // Falls back to the tracker's page name, or to an empty string, when no current page name
        // is recorded.
        var pageName = KKTrackPageManger.getCurrPageName()
        if (TextUtils.isEmpty(pageName)) {
            pageName = track?.trackPage ?: ""
        }
        NavActionHandler
            .Builder(context, action)
            .putExtra("nav_action_sourceData", sourceData)
            .putExtra("nav_action_triggerPage", pageName)
            .putExtra("nav_action_tabModuleID", group?.getExpModuleId())
            .putExtra("nav_action_triggerItemName", FindTracker.getModuleTypeName(group?.moduleType))
            .setCallback(object : NavActionSimpleCallback() {
                // Returning true for type 57 stops the handler's own navigation after the nav
                // service has opened the post page.
                override fun shouldIntercept(actionType: Int): Boolean {
                    // 发帖类型交给导航服务处理
                    return if (actionType == 57) {
                        ARouter.getInstance().navigation(IKKNavService::class.java)
                            ?.openPostWithTitle(context, track?.trackPage ?: "")
                        true
                    } else {
                        false
                    }
                }

                // Setting _continueRead means a later click on the same action object with a
                // positive id will do the history lookup first.
                override fun onStart(actionType: Int) {
                    action._continueRead = true
                }
            })
            .execute()
    }

    /**
     * Module type 6 uses cacheKey as the source module, and type 41 also gets a tab module type.
     * For example, type 41 gives the track name plus getModuleTypeName(41), and a null group gives
     * a null source module.
     */
    private fun buildSourceData(group: GroupViewModel?): SourceData {
        val moduleType = group?.moduleType
        val sourceModule = when (moduleType) {
            6 -> group?.cacheKey
            else -> group?.getTrackName()
        }
        val sourceData = SourceData.create().sourceModule(sourceModule)
        if (moduleType == 41) {
            sourceData.sourceTabModuleType(FindTracker.getModuleTypeName(moduleType))
        }
        return sourceData
    }

    /**
     * There is no loading gate here, so every group fires its own request, and results arrive in
     * any order.
     */
    fun handleGroups(groups: MutableList<GroupViewModel>) {
        if (CollectionUtils.isEmpty(groups)) return
        groups.forEach { g ->
            loadModule(g)
        }
    }

    /**
     * Without a header image action it returns before tracking, so the click is not recorded.
     */
    override fun performHeaderImgClk(
        context: Context,
        group: GroupViewModel,
        clickItem: String?
    ) {
        val nav = group.moduleImage?.action ?: return
        track?.trackGroupClick(group, "", clickItem)
        openNavAction(context, nav, buildSourceData(group), group)
    }

    private fun loadModule(group: GroupViewModel?) {
        group ?: return

        // Flagged type-32 groups fetch a module change using the buy button's params, and a group
        // without a buy button is skipped. Failures are ignored.
        if (group.isType32WithFlaggedCard()) {
            val btn = group.findBuyButton()
            btn ?: return
            val callback = object : UiCallBack<Find2ModuleChangeResponse> {
                override fun onSuccessful(response: Find2ModuleChangeResponse) {
                    val m = response.moduleInfo ?: return
                    val isBannerEmpty = m.bannerList?.isEmpty() ?: return
                    if (!isBannerEmpty) {
                        findView?.showGroupChange(group, m)
                    }
                }

                override fun onFailure(e: NetException) {
                }
            }
            HomeFindRestClient.requestModuleChange(
                group.moduleId,
                btn.trackParams,
                callback,
                baseView?.uiContext
            )

        } else {
            // Other groups need refreshDetail. A result is shown only when response.changed is
            // true and the banner list is non-empty.
            val refreshButton = group.refreshDetail ?: return
            val callBack = object : UiCallBack<Find2ModuleChangeResponse> {
                override fun onSuccessful(response: Find2ModuleChangeResponse) {
                    val m = response.moduleInfo ?: return
                    val isBannerEmpty = m.bannerList?.isEmpty() ?: return
                    if (!isBannerEmpty && response.changed) {
                        findView?.showGroup(m)
                    }
                }

                override fun onFailure(e: NetException) {
                }
            }
            HomeFindRestClient.requestAutoRefresh(
                refreshButton,
                callBack,
                baseView?.uiContext
            )
        }
    }

    /**
     * View state is set at once on the calling thread, then the transform runs in the background
     * and the results are delivered on the main thread. For example, with isClear false and 10
     * cards shown, startCardIndex is 11 and tabIndex comes from the view; with isClear true both
     * are 0.
     */
    fun updateData(response: Find2ListResponse, isClear: Boolean, callback: OnResultCallback<MutableList<CardListItem>>?) {
        findView ?: return
        findView.setLoading(false)
        findView.showError()
        ThreadPoolUtils.runOnBackground {
            val tabIndex = if (isClear) 0 else findView.getTabPosition()
            val startCardIndex = if (isClear) 0 else findView.getCardCount() + 1
            val list = transform.transform(tabIndex, startCardIndex, response)
            ThreadPoolUtils.runOnMainThread {
                // The callback gets the list before the view shows or appends it.
                callback?.onResult(list)
                if (isClear) {
                    findView.showCards(list)
                } else {
                    findView.appendCards(list)
                }
                // since is updated after the cards are shown; for example, since 0 turns
                // refreshing off and since 5 turns it on.
                since = response.since
                findView.setRefreshing(since > 0)
            }
        }
    }

    override fun setClickModuleId(moduleId: Long?) {
        this.clickModuleId = moduleId ?: -1L
    }
}
