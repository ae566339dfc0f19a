/*
 * Routes clicks on task cards to one action. It may show a full-screen guide image, ask for
 * notification permission, open a navigation target, show an unavailable toast or post an
 * AwardEvent on the default EventBus. handleTaskClick throttles clicks and switches on card type,
 * and status then picks the path. typeAwardDispatch may require a login first, parking a listener
 * in accountListener until the account service reports ADD. isTaskAvailable is a separate
 * predicate over the activation flag, type and status.
 */
package com.cyvetec.library.biz.zz.award.util

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.account.api.KKAccountAction
import com.cyvetec.library.account.api.KKAccountChangeListener
import com.cyvetec.library.account.launch.LaunchLogin
import com.cyvetec.library.awardapi.AwardGuidePageApi
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.biz.zz.award.R
import com.cyvetec.library.biz.zz.award.event.AwardEvent
import com.cyvetec.library.biz.zz.award.model.TaskCard
import com.cyvetec.library.biz.zz.award.net.AwardInterface
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.net.model.EmptyResponse
import com.cyvetec.library.permission.guide.OnPermissionGranted
import com.cyvetec.library.permission.guide.PermissionGuideRequest
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.navigation.action.INavAction
import org.greenrobot.eventbus.EventBus

/**
 * 新手任务相关实用类.
 *
 */

object NewUserAwardHelper {

    /**
     * Holds the listener most recently built by typeAwardDispatch. Overwriting it does not
     * unregister an earlier one, which removes itself only on an ADD action.
     */
    private var accountListener: KKAccountChangeListener? = null

    fun handleTaskClick(context: Context, card: TaskCard?) {

        // Null cards are ignored, and so is any click made while UIUtil reports that the 1500 ms
        // interval has not elapsed.
        if (card == null || !UIUtil.isClickIntervalElapsed(1500)) return

        // Types 1 and 3 share one handler. Types outside 1 to 6 do nothing.
        when (card.type) {
            5 -> {
                handleNotificationClicked(card, context)

            }
            1 -> {
                handleTaskTypeClick(card, context)
            }
            2 -> {
                // Type 2 ignores the card's own action and builds a fixed navigation with action
                // type 62, carrying the same trigger page extra as openFindNewPage.
                val nav = ParcelableNavActionModel()
                nav.actionType = 62
                val builder = NavActionHandler.Builder(context, nav)
                builder.putExtra("nav_action_triggerPage", "FindNewPage").execute()
            }
            4 -> {
                openFindNewPage(card)
            }
            3 -> {
                handleTaskTypeClick(card, context)
            }
            6 -> {
                handleTaskByStatus(card, context)
            }
        }
    }

    /**
     * A search trigger page always shows the guide. Free, ranking and category pages each check a
     * different flag on AwardGuidePageApi, where a missing service counts as false. Any other
     * trigger page shows nothing.
     */
    private fun showGuideIfTriggered(card: TaskCard, context: Context) {
        val triggerPage = card.triggerPage
        if (triggerPage == GuidePage.SEARCH.type) {
            showGuideViewImage(context, card)
        } else if (triggerPage == GuidePage.FREE.type) {
            val service = ARouter.getInstance().navigation(AwardGuidePageApi::class.java)
            if (service?.isGuideEnabled() ?: false) {
                showGuideViewImage(context, card)
            }
        } else if (triggerPage == GuidePage.RANKING.type) {
            val service = ARouter.getInstance().navigation(AwardGuidePageApi::class.java)
            if (service?.shouldShowGuide() ?: false) {
                showGuideViewImage(context, card)
            }
        } else if (triggerPage == GuidePage.CATEGORY.type) {
            val service = ARouter.getInstance().navigation(AwardGuidePageApi::class.java)
            if (service?.isGuideDismissed() ?: false) {
                showGuideViewImage(context, card)
            }
        }
    }

    /**
     * Overlays the guide on the activity's content view and returns early when the context has no
     * activity. The tag lookup reuses an overlay that is still attached, so repeated clicks reload
     * its image instead of stacking views. Tapping the overlay removes it, and the next call
     * builds a fresh one.
     */
    private fun showGuideViewImage(context: Context, card: TaskCard) {
        val activity = ActivityUtils.findActivity(context) ?: return
        val layout = activity.findViewById<FrameLayout>(android.R.id.content)
        layout?.run {
            val GUIDE_VIEW_TAG = "award_task_guide_view"
            var guideView: KKSimpleDraweeView? = layout.findViewWithTag<KKSimpleDraweeView>(GUIDE_VIEW_TAG)
            if (guideView == null) {
                guideView = KKSimpleDraweeView(context)
                guideView.setOnClickListener {
                    layout.removeView(guideView)
                }
                guideView.tag = GUIDE_VIEW_TAG
            }
            if (guideView.parent == null) {
                // -1 is MATCH_PARENT for both width and height, so the image covers the whole
                // content area.
                layout.addView(guideView, ViewGroup.LayoutParams(-1, -1))
            }
            KKImageRequestBuilder.create(false)
                    .setUriFromString(getGuideImageUrl(card))
                    .setWidth(ScreenUtils.getScreenWidth())
                    .setHeight(ScreenUtils.getScreenHeight())
                    .setScaleType(KKScaleType.FIT_XY)
                    .setWidthOption(ImageWidth.FULL_SCREEN)
                    .display(guideView)
        }
    }

    /**
     * Picks the image by aspect ratio. A 1080×1920 screen gives 1.78 and the short image, while
     * 1080×2340 gives about 2.17 and the long image. A non-positive width skips the division and
     * falls back to the short image.
     */
    private fun getGuideImageUrl(card: TaskCard): String? {
        val width = ScreenUtils.getScreenWidth()
        val height = ScreenUtils.getScreenHeight()
        if (width <= 0) {
            return card.shortGuideImage
        }
        val ratio = height.toFloat() / width
        return if (ratio < 2) card.shortGuideImage else card.longGuideImage
    }

    private fun handleNotificationClicked(card: TaskCard, context: Context) {
        val status = card.status
        // Status 0 requests the notification permission and reports it once granted. Status 1
        // takes the normal award dispatch, and other statuses are ignored.
        if (status == 0) {
            PermissionGuideRequest.create(context)
                    .withTitle("请开启通知权限")
                    .withMessage("检测到尚未开启系统通知，快快开启，不错过重要信息")
                    .withPermission("cyvetec.permission.PUSH_NOTIFICATION")
                    .startWithCallback("bennifit_award_permission_notification", object : OnPermissionGranted {
                        override fun onPermissionGranted() {
                            reportNotificationOpened(card)
                        }
                    })
        } else if (status == 1) {
            typeAwardDispatch(card, context)
        }
    }

    fun openFindNewPage(model: TaskCard) {
        // The card's action must be a non-null INavAction, since the cast throws otherwise.
        // Navigation starts from Global.getContext() rather than a caller's context.
        val nav = model.action as INavAction
        val builder = NavActionHandler.Builder(Global.getContext(), nav)
        builder.putExtra("nav_action_triggerPage", "FindNewPage").execute()
    }

    private fun handleTaskByStatus(model: TaskCard, context: Context) {
        // A non-zero status goes straight to the target page. Status 0 shows a guide only when the
        // card has an image URL for the current screen shape.
        if (model.status != 0) {
            //去奖励任务列表页
            openFindNewPage(model)
        } else {
            val guideImageUrl = getGuideImageUrl(model)
            if (TextUtils.isEmpty(guideImageUrl)) {
                return
            }
            showGuideIfTriggered(model, context)
        }
    }

    private fun handleTaskTypeClick(model: TaskCard, context: Context) {
        val status = model.status
        // Status 1 dispatches the award, and statuses 2 and 4 open the card's page. Every other
        // status shows a toast.
        if (status == 1) {
            typeAwardDispatch(model, context)
        } else if (status == 2 || status == 4) {
            openFindNewPage(model)
        } else {
            var toastValue = model.title
            // The base group, which includes users with no experiment value, sees the description
            // in the toast. Other groups see the title.
            if (AwardAbTestUtil.isBaseGroup()) {
                toastValue = model.description
            }
            val toast = KKToast.makeTextWithStringAndDuration(UIUtil.getFormattedString(R.string.welfare_not_available_click_toast, toastValue))
            toast.show()
        }
    }

    @JvmStatic
    fun reportNotificationOpened(card: TaskCard) {
        // Success posts AwardEvent(3) with isHandled false, while the login path posts the same id
        // with isHandled true, so subscribers can tell the two apart. Failures are only logged.
        AwardInterface.inst.awardNotificationOpened()
                .enqueue(object : UiCallBack<EmptyResponse> {
                    override fun onSuccessful(response: EmptyResponse) {
                        reportSuccess(response!!)
                    }

                    override fun onFailure(e: NetException) {
                        LogUtils.errorFormat("reportFinishNotificationEvent", "error: " + e.message)
                    }

                    private fun reportSuccess(response: EmptyResponse) {
                        LogUtils.info("reportFinishNotificationEvent", "上报成功！！！")
                        val event = AwardEvent(3)
                        event.taskCard = card
                        event.isHandled = false
                        EventBus.getDefault().post(event)
                    }

                })
    }

    fun typeAwardDispatch(model: TaskCard, context: Context) {
        // The listener is rebuilt on every call and stored in a single field; each listener
        // removes itself once it has handled a login.
        accountListener = object : KKAccountChangeListener {
            override fun onChange(action: KKAccountAction) {
                if (action == KKAccountAction.ADD) {
                    //登录成功
                    postNotificationAwardEvent(model)
                    KKAwardManager.removeAccountListener(this)
                }
            }
        }
        // Only benefit type 7 needs a login. When logged out, it registers the listener, launches
        // login and returns, so AwardEvent(3) is posted later from the listener instead of
        // AwardEvent(4) now. Logged-in users and other types get AwardEvent(4) at once.
        if (model.getmBenefitType() == 7) {
            if (!KKAwardManager.isLoggedIn()) {
                KKAwardManager.addAccountListener(accountListener)
                val symbol = LaunchLogin.create(false)
                KKAwardManager.launchLogin(context, symbol)
                return
            }
            postAwardEvent(model)
        } else {
            postAwardEvent(model)
        }

    }

    private fun postAwardEvent(card: TaskCard) {
        val event = AwardEvent(4)
        event.taskCard = card
        EventBus.getDefault().post(event)
    }

    private fun postNotificationAwardEvent(card: TaskCard) {
        val event = AwardEvent(3)
        event.taskCard = card
        event.isHandled = true
        EventBus.getDefault().post(event)
    }

    /**
     * Inactive cards are never available. An active type 4 card is always available. Type 1 also
     * excludes status 0, and every other type excludes statuses 2 and 3. For example, an active
     * type 1 card returns true with status 1 and false with status 3.
     */
    fun isTaskAvailable(cardInfo: TaskCard): Boolean {
        if (!cardInfo.isActivate) {
            return false
        }
        val taskType = cardInfo.type
        if (taskType == 1) {
            if (cardInfo.status == 0) {
                return false
            }
        } else if (taskType == 4) {
            return true
        }
        return (cardInfo.status != 2
                && cardInfo.status != 3)
    }

}
