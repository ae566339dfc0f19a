/*
 * Drives the sign-in danmu bubble exchange flow and the member popup for danmu. A bubble click
 * shows a loading view and fetches the bubble status, and the response fills a
 * CheckUserCoreResultEvent. onCheckUserCoreResult takes such an event, hides the loading view and
 * may show a DanmuBubbleGetView. The get view's action either calls the exchange API or opens a
 * web page, and then tracks the click. The loading view and the get view are held only through
 * weak references, and each dismiss first checks that the view belongs to the caller's context.
 */
package com.cyvetec.danmu.bubble

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.config.WebConfigController
import com.cyvetec.client.library.webagent.KKWebAgent
import com.cyvetec.comic.event.CheckUserCoreResultEvent
import com.cyvetec.comic.event.ExchangeSignInDanmuBubbleEvent
import com.cyvetec.comic.event.SignInDanmuBubbleClkEvent
import com.cyvetec.comic.launch.LaunchMemberCenter
import com.cyvetec.comic.rest.model.API.SignInDanmuBubbleStatusResponse
import com.cyvetec.comic.social.biz.R
import com.cyvetec.comic.social.biz.net.SocialBizAPIRestClient
import com.cyvetec.comic.ui.view.DanmuBubbleGetView
import com.cyvetec.danmu.util.DanmuTracker
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.NetUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.pay.api.provider.external.IPayApiExternalService
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.webview.model.HybridParam
import com.cyvetec.pay.comic.event.MemberPopupEvent
import com.cyvetec.pay.kkb.recharge.view.loading.RechargeLoadingView
import com.cyvetec.pay.tripartie.param.PaySource

import java.lang.ref.WeakReference

/**
 * 弹幕兑换框控制器
 */
internal class DanmuBubbleExchangeController(private val trackParam: DanmuTracker.Param) {
    /**
     * Weak references let the views be collected while the controller lives on; the getters below
     * then return null.
     */
    private var rechargeLoadingViewRef: WeakReference<RechargeLoadingView>? = null
    private var danmuBubbleGetViewRef: WeakReference<DanmuBubbleGetView>? = null
    private val rechargeLoadingView: RechargeLoadingView?
        get() = rechargeLoadingViewRef?.get()
    private val danmuBubbleGetView: DanmuBubbleGetView?
        get() = danmuBubbleGetViewRef?.get()
    /**
     * Dismisses the loading view and the get view if they are showing for this context. Returns
     * true if at least one of them was dismissed.
     */
    fun dismissBubbleViews(context: Context?): Boolean {
        var dismiss = false
        if (isLoadingShownFor(context)) {
            dismissRechargeLoading(context)
            dismiss = true
        }

        if (isGetViewShownFor(context)) {
            dismissGetView(context)
            dismiss = true
        }

        return dismiss
    }

    /**
     * 处理会员弹窗事件
     */
    fun handleMemberPopupEvent(activity: Activity?, event: MemberPopupEvent?, data: ComicData?) {
        // Only type 6 events for a valid activity are handled; all others are ignored. When comic
        // data is given, comicId, comicName and comicNo fill the category, the channel and the end
        // time.
        if (event != null && event.type == 6 && !ActivityUtils.isActivityInvalid(activity)) {
            val param = LaunchMemberCenter.CREATOR.createEmpty()
            if (data != null) {
                param.withCategory(data.comicId)
                param.withChannel(data.comicName)
                param.withEndTime(data.comicNo)
            }
            param.withMemberName(UIUtil.getStringById(R.string.constant_danmu_track_for_vip))
            param.withMemberType(6)
            param.withPaySource(PaySource.defaultSource())
            val trackType = UIUtil.getStringById(R.string.danmu_bubble_track_type_vip)
            // The page view is tracked before the provider lookup, so it is recorded even when no
            // IPayApiExternalService is found and the method returns on the next line.
            DanmuTracker.trackBarragePopupPv(event.discount, trackType, trackParam.getTriggerPage())
            val iProvider = ARouter.getInstance().navigation(IPayApiExternalService::class.java) ?: return
            iProvider.showMemberPopup(1, activity!!, event, param) {
                DanmuTracker.trackBarragePopupClk(event.discount, trackType, event.title, false, trackParam.getTriggerPage())
            }
        }
    }

    /**
     * 处理弹幕签到气泡的点击
     */
    fun checkSignInDanmuBubbleState(event: SignInDanmuBubbleClkEvent?, container: ViewGroup?) {
        // Both arguments are required; if either is null, the method returns without showing
        // anything.
        if (event == null || container == null) {
            return
        }

        if (!ActivityUtils.isActivityInvalid(container.context)) {
            val context = container.context
            // The loading view goes up before the request starts. It is hidden in
            // onCheckUserCoreResult, not in these callbacks.
            showRechargeLoading(container)
            SocialBizAPIRestClient.fetchSignInDanmuBubbleStatus(event.position.toLong())
                .enqueueOn(NetUtil.getUiContext(context), object : UiCallBack<SignInDanmuBubbleStatusResponse> {
                    override fun onSuccessful(response: SignInDanmuBubbleStatusResponse) {
                        onStatusResponse(response)
                    }

                    // On failure the event carries flag false, so onCheckUserCoreResult only hides
                    // the loading view and shows no get view.
                    override fun onFailure(e: NetException) {
                        CheckUserCoreResultEvent.create()
                            .setFlag(false)
                            .unregister()
                    }

                    // Maps the response into the event. barrageId becomes code, title becomes
                    // content, userScore becomes level, canUseConvert becomes visible and
                    // actionUrl becomes extra. showGetBubbleView and handleGetAction read these
                    // fields.
                    private fun onStatusResponse(response: SignInDanmuBubbleStatusResponse) {
                        CheckUserCoreResultEvent.create()
                            .setFlag(true)
                            .setCode(response.barrageId)
                            .setContent(response.title)
                            .setLevel(response.userScore)
                            .setVisible(response.canUseConvert())
                            .setExtra(response.actionUrl)
                            .unregister()
                    }
                })

        }
    }

    /**
     * 处理弹幕签到结果
     */
    fun onCheckUserCoreResult(event: CheckUserCoreResultEvent?, container: ViewGroup?) {
        val context = container?.context
        if (event == null || ActivityUtils.isActivityInvalid(context)) {
            return
        }

        // The loading view is hidden whatever the flag, so it never stays up after a result
        // arrives.
        if (isLoadingShownFor(context)) {
            dismissRechargeLoading(context)
        }

        if (event.isFlag) {
            showGetBubbleView(event, container!!)
        }
    }

    /**
     * 处理兑换弹幕签到气泡的结果
     */
    fun onExchangeSignInBubbleEvent(activity: Activity?, event: ExchangeSignInDanmuBubbleEvent?) {
        if (event == null || ActivityUtils.isActivityInvalid(activity)) {
            return
        }

        // The toast shows only when the event is not visible and has non-empty text.
        if (!event.isVisible && !TextUtils.isEmpty(event.text)) {
            UIUtil.showToastWithDefaultDuration(activity, event.text)
        }
    }

    private fun showGetBubbleView(event: CheckUserCoreResultEvent, container: ViewGroup) {
        val context = container.context ?: return
        // Only one get view is kept: any earlier one is dismissed before the new one replaces the
        // weak reference.
        if (danmuBubbleGetView != null) {
            danmuBubbleGetView?.dismiss()
        }
        val title = UIUtil.getStringById(R.string.danmu_bubble_get_title)
        val content = event.content
        var text = UIUtil.getStringById(R.string.danmu_bubble_sure_get_point_text)
        var tips = UIUtil.getStringById(R.string.danmu_bubble_tips_not_enough)
        var tipsColor = UIUtil.getColorById(R.color.color_ff4343)
        // The defaults describe the case of too few points: the points text, the not-enough tips
        // in red, and position 1002. When visible is set, they switch to the confirm text, the
        // points tips formatted with event.level, grey tips and position 1001.
        var position = 1002
        if (event.isVisible) {
            text = UIUtil.getStringById(R.string.danmu_bubble_sure_get_text)
            tips = UIUtil.getFormattedString(R.string.danmu_bubble_tips_points, event.level)
            position = 1001
            tipsColor = UIUtil.getColorById(R.color.color_a9a9a9)
        }

        val trackType = UIUtil.getStringById(R.string.danmu_bubble_track_type_signin)
        // The page view is tracked with event.code as the id.
        DanmuTracker.trackBarragePopupPv(event.code, trackType, trackParam.getTriggerPage())
        val view = DanmuBubbleGetView(context)
        view.setTexts(title, content, text, tips)
            .setTipsColor(tipsColor)
            .setPosition(position)
            .setCallBack(object : DanmuBubbleGetView.CallBack {
                override fun onBubbleAction(action: Int) {
                    handleGetAction(context, action, event)
                }
            })
            .addTo(container)
        danmuBubbleGetViewRef = WeakReference(view)
    }

    private fun handleGetAction(context: Context, action: Int, event: CheckUserCoreResultEvent) {
        when (action) {
            // Action 1001 exchanges the bubble with id event.code. Success and failure are both
            // tracked, but only success builds the exchange event. Any other action goes to the
            // else branch.
            1001 -> {
                if (LogUtil.enabled) {
                    LogUtil.logObjectsIfEnabled("bubble", "exchange danmu bubble:", event.code)
                }
                SocialBizAPIRestClient.exchangeSignInDanmuBubble(event.code.toLong())
                    .enqueueOn(NetUtil.getUiContext(context), object : UiCallBack<SignInDanmuBubbleStatusResponse> {
                        override fun onSuccessful(response: SignInDanmuBubbleStatusResponse) {
                            onStatusResponse(response)
                        }

                        override fun onFailure(e: NetException) {
                            trackAndNotifyExchange(false, event, null)
                        }

                        private fun onStatusResponse(response: SignInDanmuBubbleStatusResponse) {
                            trackAndNotifyExchange(true, event, response.buyMessage)
                        }
                    })
            }
            else -> {
                if (LogUtil.enabled) {
                    LogUtil.logTagged("bubble", "get sign in point!!!")
                }
                // If extra is empty, nothing happens at all, not even tracking.
                if (!TextUtils.isEmpty(event.extra)) {
                    openUrlWithOrigin(context, event.extra, "ComicPage")
                    // Tracked with flag false, so no exchange event is built.
                    trackAndNotifyExchange(false, event, null)
                }
            }
        }
    }

    /**
     * 打开H5页面
     */
    fun openUrlWithOrigin(context: Context?, url: String, originParams: String) {
        // An empty URL opens nothing.
        if (TextUtils.isEmpty(url)) {
            return
        }
        // Appends origin with & when the URL already contains ?, and with ? otherwise. For
        // example, a.html?x=1 becomes a.html?x=1&origin=ComicPage, while a.html becomes
        // a.html?origin=ComicPage.
        val newUrl = url + if (url.contains("?")) "&origin=" + originParams else "?origin=" + originParams
        val config = WebConfigController.newConfig()
        config.withParam(HybridParam().setUrl(newUrl))
        KKWebAgent.open(context, config)
    }

    /**
     * flag says whether the exchange request succeeded. The tracked button label is rebuilt from
     * event.isVisible, the same way showGetBubbleView chose it.
     */
    private fun trackAndNotifyExchange(flag: Boolean, event: CheckUserCoreResultEvent, text: String?) {
        val textDefault = UIUtil.getStringById(R.string.danmu_bubble_sure_get_point_text)
        val text_ = if (event.isVisible) UIUtil.getStringById(R.string.danmu_bubble_sure_get_text) else textDefault
        val trackType = UIUtil.getStringById(R.string.danmu_bubble_track_type_signin)
        DanmuTracker.trackBarragePopupClk(event.code, trackType, text_, flag, trackParam.getTriggerPage())
        // Only success builds an ExchangeSignInDanmuBubbleEvent, with visible false and the
        // server's buyMessage as text. onExchangeSignInBubbleEvent shows that text as a toast when
        // it is not empty.
        if (flag) {
            ExchangeSignInDanmuBubbleEvent.create()
                .setCount(event.code)
                .setVisible(false)
                .setText(text)
                .unregister()
        }
    }

    private fun isLoadingShownFor(context: Context?): Boolean {
        // True only when the view still exists, belongs to this context and is showing. Once the
        // view has been collected, the isShowing check is false, whatever the context.
        return rechargeLoadingView?.context == context && rechargeLoadingView?.isShowing == true
    }

    private fun showRechargeLoading(container: ViewGroup) {
        // Any earlier loading view is hidden first, so only the newest one is tracked.
        if (rechargeLoadingView != null) {
            rechargeLoadingView?.hide()
        }

        val view: RechargeLoadingView = RechargeLoadingView(container.context)
        view.setTitle(UIUtil.getStringById(R.string.wait_member_recharge))
        view.showIn(container)
        rechargeLoadingViewRef = WeakReference(view)
    }

    private fun dismissRechargeLoading(context: Context?) {
        // Views from another context are left alone, so one screen cannot hide another screen's
        // loading view.
        if (rechargeLoadingView?.context != context) {
            return
        }
        rechargeLoadingView?.hide()
    }

    private fun isGetViewShownFor(context: Context?): Boolean {
        return danmuBubbleGetView?.context == context && danmuBubbleGetView?.isShowing == true
    }

    private fun dismissGetView(context: Context?) {
        // Same context guard as dismissRechargeLoading, applied to the get view.
        if (danmuBubbleGetView?.context != context) {
            return
        }
        danmuBubbleGetView?.dismiss()
    }

    /**
     * Comic details that handleMemberPopupEvent copies into the member center parameters.
     */
    class ComicData(val comicId: String?, val comicName: String?, val comicNo: Long)
}
