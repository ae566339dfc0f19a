/*
 * Routes one navigation action to the screen or operation it names. handleNavAction reads the
 * trigger page, nav type and extra bundle from the builder and picks an out-of-app policy, using
 * the ad's own policy when the action is an AdModel. It then switches on info.actionType and calls
 * private helpers that open topic or comic details, main-screen tabs, more-tab pages, search,
 * calendar or hybrid web pages, or that subscribe to topics. A matched type reports handled with
 * true and an unmatched one returns false. Web flows first try an ad deep link through
 * OutAppExecutor.handleSchemeAsync and fall back to a hybrid page. Subscribe flows report back
 * through NavActionCallback with code 41 or 67.
 */
package com.cyvetec.navigation

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View

import com.dordero.asia.fareast.R
import com.cyvetec.comic.business.tracker.LoginSceneTracker
import com.cyvetec.comic.comicdetails.model.SourceData
import com.cyvetec.comic.comment.view.CommentDetailActivity
import com.cyvetec.comic.event.SearchKeyChangedEvent
import com.cyvetec.comic.hybrid.manager.KKWebAgentManager
import com.cyvetec.comic.hybrid.model.OutAppExecutor
import com.cyvetec.comic.hybrid.model.OutAppPolicy
import com.cyvetec.comic.launch.LaunchComicDetail
import com.cyvetec.comic.launch.LaunchHybrid
import com.cyvetec.comic.launch.LaunchTopicDetail
import com.cyvetec.comic.launch.LaunchVipRecharge
import com.cyvetec.comic.lib.message.ui.MoreTabActivity
import com.cyvetec.comic.librarybusinesscomicbase.tracker.ReadTopicModel
import com.cyvetec.comic.manager.DataCategoryManager
import com.cyvetec.comic.topic.fav.FavTopicHelper
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.base.manager.ActivityRecordMgr
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.businessbase.animation.ActivityAnimation
import com.cyvetec.library.businessbase.track.TrackRouterManger
import com.cyvetec.library.businessbase.ui.BaseActivity
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.collector.trackcontext.PageTrackContext
import com.cyvetec.library.libupdatecalendar.CalendarManager
import com.cyvetec.library.navaction.INavActionHandlerService
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.navaction.callback.NavActionCallback
import com.cyvetec.library.navaction.callback.NavActionWebJumpCallback
import com.cyvetec.library.ui.KKDialog
import com.cyvetec.library.webview.model.HybridParam
import com.cyvetec.main.MainActivity
import com.cyvetec.modularization.infinite.handleSchemeAsync
import com.cyvetec.navigation.action.INavAction
import com.cyvetec.navigation.adapter.NavShareInfoAdapter
import com.cyvetec.navigation.model.RewardExtraInfo
import com.cyvetec.navigation.model.VipExtraInfo
import com.cyvetec.pay.member.helper.H5TrackPayData
import com.cyvetec.search.view.SearchPostActivity
import com.cyvetec.track.entity.ReadComicModel
import com.cyvetec.user.bookshelf.launch.BookShelfJump
import com.cyvetec.utils.TransmitDataUtils

/**
 * 动漫的导航注册服务类
 */
class ComicNavActionHandleService : INavActionHandlerService {

    /**
     * Query parameter that isAlphaScreenUrl reads from a hybrid URL; paired with
     * alphaScreenEnabledValue below, which is the only value that turns on the transparent
     * slide-up page.
     */
    private val alphaScreenParamName = "alpha_screen"
    private val alphaScreenEnabledValue = "1"

    /**
     * Returns true when the action type is consumed, even for types that launch nothing, and false
     * only for types not listed, so the caller can try another handler. Types 1 and 20 are the
     * only ones that leave the switch and reach openDeepLinkOrWeb at the end.
     */
    override fun handleNavAction(context: Context, info: INavAction, builder: NavActionHandler.Builder): Boolean {
        val triggerPage = builder.triggerPage()
        val type = builder.navType()
        val extraData = builder.navExtraData

        // Defaults to true when the extra is absent, so action types 41 and 67 subscribe rather
        // than unsubscribe unless the caller passes false.
        val isFollow = extraData.getBoolean("nav_action_follow", true)
        val sourceData = extraData.getParcelable<SourceData>("nav_action_sourceData")

        val clickItemType = extraData.getString("nav_action_clickItemType")
        val clickItemName = extraData.getString("nav_action_clickItemName")

        // 默认外部跳转策略，广告使用其自身配置的策略
        var outAppExecutor = OutAppExecutor(OutAppPolicy.DEFAULT)

        // Computed once and passed to openDeepLinkOrHybrid as the verified-download flag, so only
        // ad-originated hybrid jumps set it.
        val isAdModel: Boolean
        if (info is AdModel) {
            var openAppPolicy = info.openAppPolicy
            // A non-null jumpOutControl takes precedence over openAppPolicy; the chosen code then
            // builds the executor, which also receives the ad itself.
            openAppPolicy = if (info.jumpOutControl == null) openAppPolicy else info.jumpOutControl.type
            outAppExecutor = OutAppExecutor.policyFromCode(openAppPolicy)
            outAppExecutor.setAdModel(info)
            //ad data transmit of trackContext
            if (context is BaseActivity) {
                // Ad passback data is copied into the last visible track context only when the
                // host is a BaseActivity with a page context; in any other context the ad still
                // navigates, but no business data is transmitted.
                val pageTrackContext: PageTrackContext<*>? = context.getPageContext()
                if (pageTrackContext != null) {
                    TransmitDataUtils.transmitBusinessData(
                        pageTrackContext.trackContext.lastVisibleTrackContext,
                        info.adHoradricPassback
                    )
                }
            }
            isAdModel = true
        } else {
            isAdModel = false
        }

        // Each handled branch returns directly, except 1 and 20, whose empty block lets control
        // fall through to the web path after the switch.
        when (info.actionType) {
            1, 20 -> {}

            2 -> {
                navigateToTopic(context, info, triggerPage, type, sourceData, extraData)
                return true
            }

            43 -> {
                // The trigger page is passed as the member name; no other field of the action is
                // used for this type.
                LaunchVipRecharge.CREATOR.createEmpty().withMemberName(triggerPage).onLaunchEnd(context)
                return true
            }

            3 -> {
                openComicDetail(context, sourceData, triggerPage, type, info, extraData)
                return true
            }

            6 -> {
                openMainPushFragment(context, type)
                return true
            }

            7 -> {
                openMoreTab(context, type, info, triggerPage)
                return true
            }

            9 -> {
                openMainCategoryTag(context, info, triggerPage)
                return true
            }

            41 -> {
                subscribeTopic(context, info, builder.navActionCallback(), triggerPage, isFollow)
                return true
            }

            53 -> {
                SearchPostActivity.start(context, info.targetTitle)
                return true
            }

            // These types report handled without launching anything, so no other handler receives
            // them.
            60, 85 -> return true

            121 -> {
                // Long-to-Int conversion keeps only the low 32 bits of targetId, so ids above
                // Int.MAX_VALUE arrive as different tab ids.
                openMoreTabPage(context, type, info.targetId.toInt(), triggerPage)
                return true
            }

            4001 -> {
                CalendarManager.openCalendar(context)
                return true
            }

            56 -> {
                NavUtils.openSearch(context, info.targetTitle, triggerPage)
                return true
            }

            // Consumed with no navigation, same as 60 and 85.
            57, 62, 63 -> return true

            77 -> {
                // The context is not passed; the target id is the comment id and the two zeros and
                // true are fixed arguments of this call.
                CommentDetailActivity.start(info.targetId, triggerPage, 0, 0, true)
                return true
            }

            78 -> {
                LaunchTopicDetail.create()
                    .setTopicId(info.targetId)
                    .setShowShare(true)
                    .launch(context)
                return true
            }

            15 -> {
                // targetId selects the find tab and parentTargetId becomes the tab index; both are
                // narrowed to Int.
                openMainFindTab(context, info.targetId.toInt(), info.parentTargetId.toInt())
                return true
            }

            16 -> {
                navigateToTopicFromPage(context, triggerPage, type, info)
                return true
            }

            17 -> {
                openMainCategoryOrder(context, info)
                return true
            }

            18 -> {
                openDeepLinkOrHybrid(
                    context, info, triggerPage, isAdModel, outAppExecutor, extraData,
                    builder.webJumpCallback()
                )
                return true
            }

            19 -> {
                // The search keyword comes from targetTitle with a fixed type of -1 and marked as
                // user-initiated.
                SearchKeyChangedEvent.create()
                    .setKeyword(info.targetTitle)
                    .setType(-1)
                    .setFromUser(true)
                    .unregister()
                return true
            }

            67 -> {
                showBatchFavDialog(context, info, builder.navActionCallback(), triggerPage, isFollow)
                return true
            }

            68 -> {
                // The ad model and welfare page come from the extras, and the position is
                // TYPE_SECOND only for the second nav type, the same rule openComicDetail uses.
                NavUtils.openComicDetailWithHistory(
                    context, triggerPage, sourceData, info.parentTargetId, info.targetId,
                    extraData.getParcelable<AdModel>("nav_action_adModel"),
                    if (type == INavActionHandlerService.Type.second()) LaunchComicDetail.TYPE_SECOND else LaunchComicDetail.TYPE_NONE,
                    extraData.getString("nav_action_newUserWelfare", "\u65e0"), false
                )
                return true
            }

            69 -> {
                // Only the comic id and source data come from the action; the remaining detail
                // arguments are fixed values, with fromSource defaulting to 0 when the extra is
                // missing.
                val fromSource = extraData.getInt("nav_action_fromSource", 0)

                NavUtils.openComicDetail(
                    context, triggerPage, sourceData,
                    info.targetId, -1L, null, fromSource, "", false
                )
                return true
            }

            // Consumed with no navigation, like 87 and 89 below.
            72, 73, 74 -> return true

            87, 89 -> return true

            88 -> {
                val rewardExtraInfo = extraData.getParcelable<RewardExtraInfo>("nav_action_rewardExtraInfo")
                val comicId = extraData.getLong("nav_action_comicId", 0)
                return true
            }

            else -> return false
        }
        // Reached only for action types 1 and 20.
        openDeepLinkOrWeb(context, info, triggerPage, type, outAppExecutor, extraData, builder.webJumpCallback())
        return true
    }

    /**
     * 解析TriggerPage Id
     */
    private fun resolveTriggerPageId(sourceCode: String): Int {
        // Maps a trigger-page name to a numeric page id for topic detail, e.g. "HotSearchPage"
        // gives 9 and "Smallicon" gives 19; any other name, including null, gives 0.
        return if (TextUtils.equals(sourceCode, "FindPage")) {
            7
        } else if (TextUtils.equals(sourceCode, "HotSearchPage")) {
            9
        } else if (TextUtils.equals(sourceCode, "HomeTopBanner")
            || TextUtils.equals(sourceCode, "HomeTopLeftIcon")
            || TextUtils.equals(sourceCode, "Smallicon")
            || TextUtils.equals(sourceCode, "TopicOperateEntrance")
            || TextUtils.equals(sourceCode, "PushMessagePage")
        ) {
            19
        } else {
            0
        }
    }

    /**
     * Does nothing when targetId is 0 or negative, and in that case the callback is never invoked.
     */
    private fun subscribeTopic(
        context: Context,
        info: INavAction,
        navActionCallback: NavActionCallback?,
        triggerPage: String,
        subscribe: Boolean
    ) {
        if (info.targetId > 0) {
            // The login-layer subscribe string is the source and the trigger page the source
            // detail; the result arrives asynchronously through the lambda below.
            FavTopicHelper.create(context)
                .setSubscribe(subscribe)
                .setSource(UIUtil.getStringById(R.string.login_layer_title_subscribe_topic))
                .setSourceDetail(triggerPage)
                .setTopicId(info.targetId)
                .setCallback { fav, state ->
                    notifySubscribeResult(navActionCallback, fav, state)
                }
                .execute()
        }
    }

    /**
     * Resets the login scene before reporting, then sends code 41 with the state flag; the fav
     * flag is not forwarded.
     */
    private fun notifySubscribeResult(navActionCallback: NavActionCallback?, fav: Boolean, state: Boolean) {
        LoginSceneTracker.resetLoginScene()
        navActionCallback?.onResult(41, state)
    }

    /**
     * Expects targetString to be a comma-separated list of topic ids and asks for confirmation
     * before subscribing or unsubscribing all of them in one batch.
     */
    private fun showBatchFavDialog(
        context: Context,
        info: INavAction,
        navActionCallback: NavActionCallback?,
        triggerPage: String,
        subscribe: Boolean
    ) {
        val topicIdStr = info.targetString
        if (TextUtils.isEmpty(topicIdStr)) {
            return
        }
        // Example: "12,34" splits into ["12","34"] and becomes [12, 34]; each piece goes through
        // Utility.parseLong.
        val topicIds = topicIdStr.split(",".toRegex()).toTypedArray()
        val topicIdList = ArrayList<Long>()
        for (topicId in topicIds) {
            topicIdList.add(Utility.parseLong(topicId))
        }
        if (topicIdList.isEmpty()) {
            return
        }
        val message: String
        // The dialog title follows the subscribe flag: the fav-all prompt when true, the
        // cancel-all prompt when false.
        if (subscribe) {
            message = UIUtil.getStringById(R.string.ensure_all_fav)
        } else {
            message = UIUtil.getStringById(R.string.ensure_cancel_all_fav)
        }
        // Touching outside does not cancel; only the positive button runs the batch, and the
        // negative button has no listener.
        KKDialog.Builder(context)
            .setTitle(message)
            .setCanceledOnTouchOutside(false)
            .setPositiveButton(UIUtil.getStringById(com.luck.picture.lib.R.string.ok), object : KKDialog.OnClickListener {
                override fun onClick(dialog: KKDialog, view: View) {
                    subscribeTopics(context, navActionCallback, triggerPage, subscribe, topicIdList)
                }
            })
            .setNegativeButton(UIUtil.getStringById(com.luck.picture.lib.R.string.cancel))
            .show2()
    }

    /**
     * Applies the same subscribe flag to every id in one FavTopicHelper call instead of one call
     * per topic.
     */
    private fun subscribeTopics(
        context: Context,
        navActionCallback: NavActionCallback?,
        triggerPage: String,
        subscribe: Boolean,
        topicIds: List<Long>
    ) {
        FavTopicHelper.create(context)
            .setSubscribe(subscribe)
            .setSource(UIUtil.getStringById(R.string.login_layer_title_subscribe_topic))
            .setSourceDetail(triggerPage)
            .addTopicIds(topicIds)
            .setCallback { fav, state ->
                notifyFavResult(navActionCallback, fav, state)
            }
            .execute()
    }

    /**
     * Same as notifySubscribeResult but reports code 67, so the caller can tell batch results from
     * single ones.
     */
    private fun notifyFavResult(navActionCallback: NavActionCallback?, fav: Boolean, state: Boolean) {
        LoginSceneTracker.resetLoginScene()
        navActionCallback?.onResult(67, state)
    }

    /**
     * Prepares the topic-read tracking model and router position before opening topic detail with
     * the video flags from the extras.
     */
    private fun navigateToTopic(
        context: Context,
        info: INavAction,
        triggerPage: String,
        type: Int,
        sourceData: SourceData?,
        extraData: Bundle
    ) {
        val readTopicModel = ReadTopicModel.create()
        // The trigger page is always overwritten here, unlike navigateToTopicFromPage, and then
        // replaced with "OutApp" for out-of-app jumps.
        readTopicModel.triggerPage(triggerPage)
        if (TextUtils.isEmpty(readTopicModel.genderType)) {
            readTopicModel.genderType(DataCategoryManager.getInstance().currentEditionName)
        }

        // Out-of-app jumps set router id 32 and push jumps set id 31; other types leave the router
        // unchanged.
        if (type == INavActionHandlerService.Type.outApp()) {
            readTopicModel.triggerPage("OutApp")
            TrackRouterManger.getInstance().setCurrentById(32)
        } else if (type == INavActionHandlerService.Type.push()) {
            TrackRouterManger.getInstance().setCurrentById(31)
        }

        // Uses the caller's trigger page, not the "OutApp" value just set, so an out-of-app jump
        // still maps by its original page name.
        val targetPage = resolveTriggerPageId(triggerPage)
        //跳图文详情页时是否属于视频播放组件
        val isAutoPlayTopicVideo = extraData.getBoolean("nav_action_AutoPlayTopicVideo", false)
        //跳图文详情时是否自动播放视频文件
        val isResumePlayTopicVideo = extraData.getBoolean("nav_action_ResumePlayTopicVideo", false)

        // The push flag is derived from the nav type; both video flags default to false when their
        // extras are absent.
        NavUtils.openTopicDetail(
            context,
            info.targetId,
            type == INavActionHandlerService.Type.push(),
            targetPage,
            sourceData,
            isAutoPlayTopicVideo,
            isResumePlayTopicVideo
        )

    }

    /**
     * 是图文详情的页面上的文章
     */
    private fun navigateToTopicFromPage(context: Context, triggerPage: String, type: Int, info: INavAction) {
        // Unlike navigateToTopic, a trigger page already on the model is kept and only filled when
        // empty, but out-of-app and push types still override it.
        val readTopicModel = ReadTopicModel.create()
        if (TextUtils.isEmpty(readTopicModel.triggerPage)) {
            readTopicModel.triggerPage(triggerPage)
        }
        if (TextUtils.isEmpty(readTopicModel.genderType)) {
            readTopicModel.genderType(DataCategoryManager.getInstance().currentEditionName)
        }

        if (type == INavActionHandlerService.Type.outApp()) {
            readTopicModel.triggerPage("OutApp")
        } else if (type == INavActionHandlerService.Type.push()) {
            readTopicModel.triggerPage("PUSH")
        }

        val targetPage = resolveTriggerPageId(triggerPage)

        // Uses an overload with fixed 0 and "" arguments and passes no source data or video flags.
        NavUtils.openTopicDetail(
            context,
            info.targetId,
            0,
            type == INavActionHandlerService.Type.push(),
            "",
            targetPage
        )
    }

    /**
     * Fills comic-read tracking, reads the extras, then launches comic detail through one of two
     * builders depending on whether the jump came from push.
     */
    private fun openComicDetail(
        context: Context,
        sourceData: SourceData?,
        triggerPage: String,
        type: Int,
        info: INavAction,
        extraData: Bundle
    ) {
        val readComicModel = ReadComicModel.create()
        // The trigger page and source module are filled only when the model has none yet or still
        // holds the same default string used for the extras below, so an earlier value survives.
        if (TextUtils.isEmpty(readComicModel.getTriggerPage()) || readComicModel.getTriggerPage() == "\u65e0") {
            readComicModel.triggerPage(triggerPage)
            if (sourceData != null) {
                ReadComicModel.sourceModule(sourceData.sourceModule())
                ReadComicModel.tabModuleType(sourceData.sourceTabModuleType())
            }
        }
        if (TextUtils.isEmpty(readComicModel.genderType)) {
            readComicModel.genderType(DataCategoryManager.getInstance().currentEditionName)
        }
        val topicId = extraData.getLong("nav_action_topicId", 0)
        // Both string extras default to the same literal, so the !! cannot fail when the key is
        // missing.
        val tabModuleID = extraData.getString("nav_action_tabModuleID", "\u65e0")!!
        val adModel = extraData.getParcelable<AdModel>("nav_action_adModel")
        val newUserWelfarePage = extraData.getString("nav_action_newUserWelfare", "\u65e0")!!
        // Push jumps use router id 31, a "PUSH" trigger page and show ads, but pass no source
        // data, position or page name.
        if (type == INavActionHandlerService.Type.push()) {
            TrackRouterManger.getInstance().setCurrentById(31)
            readComicModel.triggerPage("PUSH")

            val detailBuilder = LaunchComicDetail.forComicId(info.targetId)
                .setTargetUrl(info.targetTitle)
                .setTopicId(if (topicId <= 0) -1 else topicId)
                .setSourceModule(tabModuleID)
                .setAdModel(adModel)
                .setShowAd(true)
            detailBuilder.launch(context)
        } else {
            // Out-of-app jumps set router id 32 and the "OutApp" trigger page but otherwise share
            // this branch with normal jumps.
            if (type == INavActionHandlerService.Type.outApp()) {
                TrackRouterManger.getInstance().setCurrentById(32)
                readComicModel.triggerPage("OutApp")
            }

            // When present, the VIP extra's track id becomes the section name; otherwise an empty
            // string is passed.
            val extraInfo = extraData.getParcelable<VipExtraInfo>("nav_action_vipExtraInfo")
            LaunchComicDetail.forComicId(info.targetId)
                .setTargetUrl(info.targetTitle)
                .setTopicId(if (topicId > 0) topicId else -1)
                .setAdModel(adModel)
                .setPosition(if (INavActionHandlerService.Type.second() == type) LaunchComicDetail.TYPE_SECOND else LaunchComicDetail.TYPE_NONE)
                .setSourceData(sourceData)
                .setSourceModule(tabModuleID)
                .setPageName(newUserWelfarePage)
                .setSectionName(if (extraInfo != null) extraInfo.getTrackId() else "")
                .launch(context)
        }
    }

    /**
     * 进入主页并跳转至推送
     */
    private fun openMainPushFragment(context: Context, type: Int) {
        // When the bookshelf helper handles the jump, the main screen is not started.
        if (BookShelfJump.tryJumpToBookShelf(context)) return
        val tabIntent = Intent(context, MainActivity::class.java)
        // NEW_TASK allows starting MainActivity when the context is not an Activity.
        tabIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        tabIntent.putExtra("key_push_switch_fragment", 6) //直接跳转到推送页
        if (type == INavActionHandlerService.Type.push()) {
            // The push marker is added only for the push nav type.
            tabIntent.putExtra("intent_from_push", true)
        }
        context.startActivity(tabIntent)
    }

    /**
     * 进入主页并跳转至指定的分类
     */
    private fun openMainCategoryOrder(context: Context, info: INavAction) {
        // Tells MainActivity to switch to banner fragment 1 and top fragment 1, tagged with action
        // type 17, and to select the category order given by targetId narrowed to Int.
        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("key_banner_switch_fragment", 1)
            putExtra("key_banner_switch_top_fragment", 1)
            putExtra("key_switch_action_type", 17)
            putExtra("key_banner_switch_category_order_id", info.targetId.toInt())
        }
        context.startActivity(intent)
    }

    /**
     * 打开指定的更多tab
     *
     * @param type type
     * @param info info
     */
    private fun openMoreTab(
        context: Context,
        type: Int,
        info: INavAction,
        triggerPage: String
    ) {
        // Maps target id to tab index: 1 gives 0, 2 gives 2, 4 gives 3, and any other id,
        // including 3, gives 1.
        val tabIndex = when (info.targetId.toInt()) {
            1 ->
                0

            2 ->
                2

            4 ->
                3

            else ->
                1
        }

        // Opens the more-tab screen with code 1004, the computed index and a push flag; the last
        // argument is true here and false in openMoreTabPage.
        MoreTabActivity.launchWithTab(
            context,
            1004,
            tabIndex,
            type == INavActionHandlerService.Type.push(),
            triggerPage,
            true
        )
    }

    private fun openMainCategoryTag(context: Context, info: INavAction, triggerPage: String) {
        // Starts MainActivity only when none is recorded; if one already exists the action is
        // consumed without navigating.
        if (ActivityRecordMgr.getInstance().getActivityCount(MainActivity::class.java) > 0) {
            return
        }
        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("key_banner_switch_fragment", 1)
            putExtra("key_banner_switch_top_fragment", 1)
            // Passes the tag id, raw targetString and trigger page so the category tab can be
            // chosen and tracked.
            putExtra("key_banner_switch_category_tag_id", info.targetId.toInt())
            putExtra("key_banner_switch_category_target_string", info.targetString)
            putExtra("key_banner_switch_category_trigger_page", triggerPage)
        }
        context.startActivity(intent)
    }

    private fun openMainFindTab(context: Context, findTabId: Int, tabIndex: Int) {
        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("key_banner_switch_fragment", 1)
            putExtra("key_banner_switch_top_fragment", 0)
            putExtra(
                "key_banner_switch_find_tab_id",
                if (findTabId <= 0) 2 else findTabId
            )
            putExtra("intent_fragment_tab", tabIndex)
        }
        context.startActivity(intent)
    }

    /**
     * 进入更多tab下的某个页面
     *
     * @param type      type
     * @param tabTypeId id
     */
    private fun openMoreTabPage(context: Context, type: Int, tabTypeId: Int, triggerPage: String) {
        // The bookshelf helper is tried first; when it handles the tab id the method returns
        // before the more-tab screen is launched.
        if (BookShelfJump.jumpToBookShelfTab(
                context,
                tabTypeId,
                true
            )
        ) {//如果有书架，打开书架界面，顺便跳转到对应的tab
            return
        }
        // Passes the tab type id directly, with code 1002 rather than the 1004 used by
        // openMoreTab.
        MoreTabActivity.launchWithTab(
            context,
            1002,
            tabTypeId,
            type == INavActionHandlerService.Type.push(),
            triggerPage,
            false
        )
    }

    private fun openDeepLinkOrWeb(
        context: Context,
        info: INavAction,
        triggerPage: String,
        type: Int,
        outAppExecutor: OutAppExecutor?,
        extraData: Bundle,
        callback: NavActionWebJumpCallback?
    ) {
        // Only an AdModel can carry a deep link; any other action gets null here and goes straight
        // to the web page.
        val deepLinkUrl = (info as? AdModel)?.deepLinkUrl
        // A non-empty deep link also requires an executor; both the dialog click and the
        // dialog-shown listener fall back to openWebUrl, so the web page is the fallback on both
        // paths.
        if (deepLinkUrl?.isNotEmpty() == true && outAppExecutor != null) {
            outAppExecutor.handleSchemeAsync(
                context,
                deepLinkUrl,
                null,
                DialogInterface.OnClickListener { dialog, which ->
                    openWebUrl(context, info, triggerPage, type, outAppExecutor, extraData, callback)
                },
                object : OutAppExecutor.OnDialogShowListener {
                    override fun onDialogShow() {
                        openWebUrl(context, info, triggerPage, type, outAppExecutor, extraData, callback)
                    }
                }
            )
        } else {
            openWebUrl(context, info, triggerPage, type, outAppExecutor, extraData, callback)
        }
    }

    private fun openWebUrl(
        context: Context,
        info: INavAction,
        triggerPage: String,
        type: Int,
        outAppExecutor: OutAppExecutor?,
        extraData: Bundle,
        callback: NavActionWebJumpCallback?
    ) {
        val targetUrl = info.targetWebUrl
        // The callback can veto the launch through shouldOverrideUrl; when it does, onWebJump is
        // not called.
        if (callback != null) {
            if (callback.shouldOverrideUrl(targetUrl)) {
                return
            }
        }

        // The share image is first the action's imageUrl and is replaced by the share info's image
        // when share info exists.
        val hybridParam: HybridParam = LaunchHybrid.create(targetUrl)
            .setShareImgUrl(info.imageUrl)
        // The cast relies on LaunchHybrid.create returning a LaunchHybrid through the
        // HybridParam-typed chain.
        val launchHybrid = hybridParam as LaunchHybrid
        launchHybrid.setOutAppExecutor(outAppExecutor)
            .setTitle(info.targetTitle)
            .setBackToHome(type == INavActionHandlerService.Type.push())
        // Only the progressFromExtra nav type reads the progress-bar extra, which defaults to
        // false; every other type always shows progress.
        launchHybrid.setShowProgress(if (type == INavActionHandlerService.Type.progressFromExtra()) {
            extraData.getBoolean("nav_action_showProgressBar", false)
        } else {
            true
        })
        if (info.shareInfo != null) {
            val shareInfo: NavShareInfoAdapter = info.shareInfo
            launchHybrid.setNeedShare(true)
                .setShareTitle(shareInfo.title)
                .setShareDesc(shareInfo.content)
                .setShareImgUrl(shareInfo.imageUrl)
        }
        // The action is attached as "data" only when it is Parcelable.
        if (info is Parcelable) {
            launchHybrid.putExtra("data", info)
        }
        KKWebAgentManager.launchHybrid(context, launchHybrid)

        // Reported only after the hybrid page has been launched.
        callback?.onWebJump(targetUrl)
    }

    /**
     * Same deep-link-then-fallback flow as openDeepLinkOrWeb but ends in openHybridPage; the
     * executor is non-null here, so only the deep link decides the path.
     */
    private fun openDeepLinkOrHybrid(
        context: Context,
        info: INavAction,
        triggerPage: String,
        isAllowDownloadMarket: Boolean,
        executor: OutAppExecutor,
        extraData: Bundle,
        callback: NavActionWebJumpCallback?
    ) {
        val deepLinkUrl = (info as? AdModel)?.deepLinkUrl
        // Only ad actions with a non-empty deep link try the external scheme; both listeners below
        // fall back to the same hybrid page.
        if (deepLinkUrl?.isNotEmpty() == true) {
            executor.handleSchemeAsync(
                context,
                deepLinkUrl,
                null,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        openHybridPage(
                            context,
                            info,
                            triggerPage,
                            isAllowDownloadMarket,
                            executor,
                            extraData,
                            callback
                        )
                    }
                },
                object : OutAppExecutor.OnDialogShowListener {
                    override fun onDialogShow() {
                        openHybridPage(
                            context,
                            info,
                            triggerPage,
                            isAllowDownloadMarket,
                            executor,
                            extraData,
                            callback
                        )
                    }
                }
            )
        } else {
            openHybridPage(context, info, triggerPage, isAllowDownloadMarket, executor, extraData, callback)
        }
    }

    private fun openHybridPage(
        context: Context,
        info: INavAction,
        triggerPage: String,
        isAllowDownloadMarketChannel: Boolean,
        executor: OutAppExecutor,
        extraData: Bundle,
        callback: NavActionWebJumpCallback?
    ) {
        // A null hybridUrl is treated as empty, which selects targetWebUrl below.
        val hybridUrl = info.hybridUrl ?: ""
        val targetUrl = (if (TextUtils.isEmpty(hybridUrl)) {
            info.targetWebUrl
        } else {
            // Trims every character with code 32 or less from both ends: start moves right until
            // the first visible character, then end moves left. Example: "  a b\n" gives "a b". An
            // all-blank string moves start past end and yields an empty result.
            val l = hybridUrl.length
            var start = 0
            var startFound = false
            var end = l - 1
            while (start <= end) {
                val checkIndex = (if (startFound) end else start)
                val blankChar = if (hybridUrl[checkIndex].toInt() <= 32) 1 else 0
                if (!startFound) {
                    if (blankChar == 0) {
                        startFound = true
                    } else {
                        start++
                    }
                } else {
                    if (blankChar != 0) {
                        end--
                    } else {
                        break
                    }
                }
            }
            hybridUrl.subSequence(start, end + 1).toString()
        }).run {
            //合集详情页，补充合集排序字段
            if (TextUtils.equals(triggerPage, "CollectionDetailsPage") && this != null) {
                "$this&compilationSort=${extraData.getInt("nav_action_compilationSort")}"
            } else {
                this
            }
        }

        // An empty URL is logged and nothing is launched, and the callback is not notified.
        if (TextUtils.isEmpty(targetUrl)) {
            LogUtils.errorFormat("NavActionHandler", "hybridUrl is null or empty..")
            return
        }

        // Same veto as openWebUrl: a callback that claims the URL stops the launch and skips
        // onWebJump.
        if (callback != null && callback.shouldOverrideUrl(targetUrl)) {
            return
        }

        val hybridParam: HybridParam = LaunchHybrid.create(targetUrl)
            .setTitle(info.targetTitle)
            .setNeedShare(info.shareInfo != null)
            .setVerifiedDownload(isAllowDownloadMarketChannel)
        val launchHybrid = hybridParam as LaunchHybrid
        launchHybrid.setOutAppExecutor(executor)
            .putParam("data", info)
            .setShowProgress(extraData.getBoolean("nav_action_showProgressBar", false))
        val vipExtraInfo = extraData.getParcelable<VipExtraInfo>("nav_action_vipExtraInfo")
        if (vipExtraInfo != null) {
            // The VIP source and converted pay data travel with the page only when the VIP extra
            // is present.
            launchHybrid.putExtra("pay_source", vipExtraInfo.vipSource)
            launchHybrid.putDataStorage("pay_data", H5TrackPayData.convert(vipExtraInfo))
        }
        val shareInfo = info.shareInfo
        if (shareInfo != null) {
            launchHybrid.setShareTitle(shareInfo.title)
                .setShareDesc(shareInfo.content)
                .setShareImgUrl(shareInfo.imageUrl)
                .setShareLink(info.targetWebUrl)
                .setShareType(shareInfo.shareType)
        }
        // Transparent pages use the slide-bottom animation for all four transitions and enable
        // transparency.
        if (isAlphaScreenUrl(targetUrl)) {
            //透明页
            launchHybrid.setEnterAnim(ActivityAnimation.SLIDE_BOTTOM.aniNo)
                .setExitAnim(ActivityAnimation.SLIDE_BOTTOM.aniNo)
                .setPopEnterAnim(ActivityAnimation.SLIDE_BOTTOM.aniNo)
                .setPopExitAnim(ActivityAnimation.SLIDE_BOTTOM.aniNo)
                .enableTransparent()
        }
        KKWebAgentManager.launchHybrid(context, launchHybrid)

        callback?.onWebJump(targetUrl)
    }

    /**
     * Returns true only when the alpha_screen query value is exactly "1"; e.g. "…?alpha_screen=1"
     * gives true, while "=0", a missing parameter or an empty value gives false.
     */
    private fun isAlphaScreenUrl(url: String): Boolean {
        try {
            val path = Uri.parse(url)
            val alphaScreenStr = path.getQueryParameter(alphaScreenParamName)
            if (!TextUtils.isEmpty(alphaScreenStr)) {
                return alphaScreenEnabledValue == alphaScreenStr
            }
        } catch (e: Exception) {
            // Uri.getQueryParameter throws UnsupportedOperationException on opaque URIs such as
            // "mailto:x"; the error is printed only when logging is enabled and the result is
            // false.
            if (LogUtil.enabled) {
                e.printStackTrace()
            }
        }

        return false
    }

}
