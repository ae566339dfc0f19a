/*
 * Drives a full-screen wait-for-free acceleration popup. It fetches wait data through the
 * repository and stores it in response, then shows it in a lazily inflated popup whose same
 * response goes to the ad, VIP and pack sub-presents. From there it can slide over to a second
 * pack-redemption popup that reuses that response. Both popups are filled by bindWaitCouponData
 * and animated by the shared open and close helpers. The push-reminder switch keeps the
 * server-confirmed value in pushSwitchDefault and the displayed value in pushSwitchOn, which is
 * forced off whenever notification permission is missing.
 */
package com.cyvetec.pay.comic.waitcoupon.basemodule

import android.app.Activity
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.event.CouponPushStatusChangeEvent
import com.cyvetec.comic.librarybusinesscomicbase.VipRechargeSucceedEvent
import com.cyvetec.comic.topictest.topiccouponmodule.CouponInfoHelp
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.account.api.KKAccountAction
import com.cyvetec.library.account.api.KKAccountChangeListener
import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.library.arch.base.BaseModule
import com.cyvetec.library.base.listener.IErrorException
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.base.utils.SystemUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.gone
import com.cyvetec.library.businessbase.util.show
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.permission.guide.PermissionGuideRequest
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.manager.IViewAnimStream
import com.cyvetec.library.ui.manager.ViewAnimStream
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.pay.comic.waitcoupon.WaitCouponAccelerateDataProvider
import com.cyvetec.pay.comic.waitcoupon.WaitCouponAccelerateMainController
import com.cyvetec.pay.comic.waitcoupon.WaitCouponAccelerateResponse
import com.cyvetec.pay.comic.waitcoupon.WaitCouponAcceleratedEvent
import com.cyvetec.pay.model.CouponPushStatus
import com.cyvetec.pay.net.PayInterface
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import com.cyvetec.utils.softkeyboard.KKSoftKeyboardHelper

import com.nineoldandroids.view.ViewHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BaseWaitCouponAccelerateModule: BaseModule<WaitCouponAccelerateMainController, WaitCouponAccelerateDataProvider> (), View.OnClickListener, IBaseWaitCouponAccelerateModule {

    // 数据请求仓库
    lateinit var repository: IBaseWaitCouponAccelerateRepository

    // 广告子模块
    lateinit var adPresent: IWaitCouponAcceleratePresent

    // 会员子模块
    lateinit var vipPresent: IWaitCouponAcceleratePresent

    // 加速包子模块
    lateinit var packPresent: IWaitCouponAcceleratePresent

    // 加速包核销弹窗子模块
    lateinit var sendPackPresent: IWaitCouponAcceleratePresent

    // 两个弹窗布局的ViewStub
    lateinit var waitCouponLayoutViewStub: ViewStub
    lateinit var packLayoutViewStub: ViewStub

    // 等免提醒开关的初始状态
    private var pushSwitchDefault: Boolean = false

    // 等免提醒开关的当前状态
    private var pushSwitchOn: Boolean = false

    // 提醒开关图标
    private var pushSwitchView: ImageView? = null

    // 等免加速弹窗的view
    private var waitCouponLayout: View? = null

    // 加速包弹窗的view
    private var packLayout: View? = null

    // 打开动画管理器
    private var openAnimStream: IViewAnimStream? = null

    // 关闭动画管理器
    private var closeAnimStream: IViewAnimStream? = null

    // 等免返回数据
    private var response: WaitCouponAccelerateResponse? = null

    // 登录变化监听器
    private val accountListener = object : KKAccountChangeListener {
        override fun onChange(action: KKAccountAction) {
            // Only the FINISH and REMOVE account actions trigger a refetch; any other action is
            // ignored.
            if (action == KKAccountAction.FINISH || action == KKAccountAction.REMOVE) {
                fetchWaitCouponData()
            }
        }
    }

    override fun onInit(view: View) {
        super.onInit(view)
        waitCouponLayoutViewStub = view.findViewById(R.id.waitCouponLayoutViewStub)
        packLayoutViewStub = view.findViewById(R.id.packLayoutViewStub)
    }

    override fun onStart() {
        super.onStart()
        // Registered here and removed again in onDestroy, so account changes refetch only while
        // the module is alive.
        ARouter.getInstance().navigation(IKKAccountOperation::class.java)?.addAccountChangeListener(accountListener)
        // 让加速包核销子模块监听软键盘的显示和隐藏
        (getContext() as Activity).also {
            // Uses sendPackPresent, which is assigned by the arch binding run from initArch, so
            // that binding must already have happened when onStart runs.
            KKSoftKeyboardHelper.addKeyboardVisibilityListener(it, sendPackPresent as KKSoftKeyboardHelper.KeyboardVisibilityEventListener)
        }
        // The first fetch happens on start; later fetches come from account changes and VIP
        // recharge events.
        fetchWaitCouponData()
    }

    /**
     * 请求等待加速的数据
     */
    fun fetchWaitCouponData() {
        repository.loadData(dataProvider.getWaitMillis(), dataProvider.getCountdownMillis(), object : IDataResult<WaitCouponAccelerateResponse> {
            // Any failure ends with the activity finishing, because setLoading(false) finishes in
            // both of its branches.
            override fun onDataFailed(errorException: IErrorException) {
                // 出错，关闭当前页面
                setLoading(false)
            }

            override fun onDataSucceed(data: WaitCouponAccelerateResponse) {
                response = data
                // When waiting is already complete, the popup is never shown: the accelerated
                // event is posted and the page closes.
                if (response?.getWaitCompleted() == true) {
                    // 等免已完成，通知外部后关闭页面
                    EventBus.getDefault().post(WaitCouponAcceleratedEvent())
                    setLoading(false)
                } else {
                    // 展示等免加速弹框
                    showWaitCouponLayout(data)
                }
            }
        })
    }

    /**
     * 会员充值成功后刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipRechargeSucceed(event: VipRechargeSucceedEvent) {
        // Refetching rebinds the already inflated popup instead of inflating a new one.
        fetchWaitCouponData()
    }

    /**
     * 关闭弹窗：为true时播放关闭动画（加速包弹窗显示时切回等免加速弹窗），否则直接关闭页面
     */
    override fun setLoading(isLoading: Boolean) {
        // With no popup inflated yet there is nothing to animate, so the activity finishes at once
        // whatever isLoading is.
        if (waitCouponLayout == null) {
            getActivity()?.finish()
        } else if (isLoading) {
            // If the pack popup is on screen, a close request dismisses only it, hiding the
            // keyboard first, and slides the wait popup back in instead of leaving the page.
            if (packLayout?.isShown() == true) {
                packLayout?.let {
                    if (KKSoftKeyboardHelper.isKeyboardShowing(getContext() as Activity)) {
                        KKSoftKeyboardHelper.hideSoftKeyboard(it)
                    }
                    playCloseAnimation(it, false)
                    playOpenAnimation(waitCouponLayout)
                }
            } else {
                waitCouponLayout?.let {
                    // Otherwise the wait popup slides out, and the activity finishes when that
                    // animation ends.
                    playCloseAnimation(it, true)
                }
            }
        } else {
            getActivity()?.finish()
        }
    }

    /**
     * 显示等免弹框内容
     * @param response 返回数据
     */
    private fun showWaitCouponLayout(response: WaitCouponAccelerateResponse?) {
        if (response != null) {
            var isNew = false
            // The popup is inflated only once; on later refreshes isNew stays false, so the data
            // is rebound without replaying the open animation.
            if (waitCouponLayout == null) {
                waitCouponLayout = waitCouponLayoutViewStub.inflate()
                isNew = true
            }
            // 绑定数据并交给各子模块展示
            waitCouponLayout?.also {
                // Exposure is tracked on every show, including refreshes.
                ownerController.trackModule.trackPopupItemImp(null, null, "等免加速弹窗")
                bindWaitCouponData(it, response)
                adPresent.showAccelerateResult(it, response)
                vipPresent.showAccelerateResult(it, response)
                packPresent.showAccelerateResult(it, response)
                if (isNew) {
                    playOpenAnimation(it)
                }
            }
        }
    }

    /**
     * 显示加速包核销弹框
     */
    private fun showPackLayout() {
        // Nothing happens until a response has arrived; the pack popup is inflated once but
        // animates in on each call.
        response?.also {
            if (packLayout == null) {
                packLayout = packLayoutViewStub.inflate()
            }
            packLayout?.let {
                ownerController.trackModule.trackPopupItemImp(null, null, "等免加速包核销弹窗")
                bindWaitCouponData(it, response!!)
                sendPackPresent.showAccelerateResult(it, response!!)
                playOpenAnimation(it)
            }
        }
    }

    /**
     * 从等免加速弹窗切换到加速包核销弹窗
     */
    fun switchToPackLayout() {
        // The wait popup slides out without finishing, and its end callback hides it and calls
        // fillMaxCount, while the pack popup animates in at the same time.
        playCloseAnimation(waitCouponLayout, false)
        showPackLayout()
    }

    /**
     * 绑定弹窗的数据和点击事件
     * @param view 弹窗布局view
     * @param response 返回数据结构体
     */
    private fun bindWaitCouponData(view: View, response: WaitCouponAccelerateResponse) {
        val timeTips: KKTextView? = view.findViewById(R.id.timeTips)
        val bar: ProgressBar? = view.findViewById(R.id.waitProgress)
        view.findViewById<View>(R.id.clickArea)?.setOnClickListener(this)
        pushSwitchView = view.findViewById<ImageView>(R.id.pushSwitchIcon)?.also { it.setOnClickListener(this) }

        // A completed wait shows a full bar with a fixed label instead of a remaining time.
        if (response.getWaitCompleted()) {
            timeTips?.text = "  完成等待  "
            bar?.progress = 100
        } else {
            timeTips?.text = CouponInfoHelp.formatRemainingTime(response.waitMillis)
            // 进度至少显示10
            bar?.setProgress(if (response.waitPercentage ?: 0 > 10) response.waitPercentage ?: 0 else 10)
        }

        // 刷新push开关状态
        pushSwitchDefault = response.waitFreeNotice == 1
        pushSwitchOn = pushSwitchDefault
        updatePushSwitchIcon()
    }

    /**
     * 刷新提醒开关图标，未开启通知权限时视为关闭
     */
    private fun updatePushSwitchIcon() {
        // This can only switch the displayed state off, never on: with notification permission
        // missing, pushSwitchOn becomes false even if the server says on.
        pushSwitchOn = pushSwitchOn && isNotificationEnabled()
        pushSwitchView?.setImageDrawable(UIUtil.getDrawableById(if (pushSwitchOn) R.drawable.ic_coupon_switch_open_testa else R.drawable.ic_coupon_switch_close_testa))
    }


    override fun onResume() {
        super.onResume()
        // Each resume restores the server value and rechecks permission, so the icon follows a
        // permission granted or revoked on another screen.
        pushSwitchOn = pushSwitchDefault
        updatePushSwitchIcon()
    }

    /**
     * 提醒开关点击后的内部处理逻辑
     */
    private fun onPushSwitchClick() {
        // If the switch is off and permission is granted, a request to turn it on is sent. Without
        // permission, the guide dialog opens instead, and the icon is made clickable again because
        // no request will re-enable it.
        if (!pushSwitchOn) {
            if (isNotificationEnabled()) {
                // 已开启通知权限，待开启提醒
                requestPushStatusSwitch(pushSwitchOn)
            } else {
                // 未开启通知权限，去开启权限
                pushSwitchView?.isClickable = true
                getContext()?.let {
                    PermissionGuideRequest.create(it)
                            .withTitle("")
                            .withConfirmText("去开启")
                            .withShowDialog(true)
                            .withMessage("开启消息通知权限，作品完成等待提醒你！")
                            .withPermission("cyvetec.permission.PUSH_NOTIFICATION")
                            .start()
                }
            }
        } else {
            // 提醒已开启，待关闭提醒
            requestPushStatusSwitch(pushSwitchOn)
        }
    }

    /**
     * 提醒状态切换的网络请求
     * @param pushOn 当前开关状态，true：开；false：关
     */
    private fun requestPushStatusSwitch(pushOn: Boolean) {
        // The request asks for the opposite of pushOn, sending 0 when it is on and 1 when it is
        // off; the reply, not the request, decides the new state.
        PayInterface.inst.switchCouponPushStatus(if (pushOn) 0 else 1).setSilent(false).enqueueWith(object : UiCallBack<CouponPushStatus> {
            override fun onSuccessful(response: CouponPushStatus) {
                handlePushStatus(response)
            }

            // On failure only clickability is restored, and the switch keeps its previous state.
            override fun onFailure(e: NetException) {
                pushSwitchView?.isClickable = true
            }

            private fun handlePushStatus(response: CouponPushStatus) {
                // The change event is posted with enabled set to true whatever the reply says.
                EventBus.getDefault().post(CouponPushStatusChangeEvent().apply { setEnabled(true) })
                pushSwitchView?.isClickable = true
                KKToast.appendColoredText(if (response.waitFreeNotice == 1) "已开启，作品完成等待提醒你" else "已关闭，不会向你发送等完提醒", 0).show()
                // The server reply becomes both the stored and displayed value, still subject to
                // the permission check.
                pushSwitchDefault = response.waitFreeNotice == 1
                pushSwitchOn = pushSwitchDefault
                updatePushSwitchIcon()
            }

        }, getUIContext())
    }

    /**
     * 弹窗打开动画效果
     * @param outerView 弹窗布局的view
     */
    private fun playOpenAnimation(outerView: View?) {
        if (outerView == null) {
            return
        }
        // Both popup layouts must contain views with the background and waitCouponLayout ids,
        // since this helper and playCloseAnimation serve either popup.
        val background = outerView.findViewById<ImageView>(R.id.background)
        val waitCouponLayout = outerView.findViewById<ConstraintLayout>(R.id.waitCouponLayout)
        outerView.show()
        // Over 300 ms the background fades from 0 to 1 while the panel slides up from one screen
        // height below to 0; end callbacks pin the final values.
        openAnimStream = ViewAnimStream.create()
                .target(background)
                .alpha(*floatArrayOf(0f, 1f))
                .duration(300)
                .onAnimationEnd { _, _ -> background.alpha = 1f }
                .target(waitCouponLayout)
                .translationY(ScreenUtils.getScreenHeight().toFloat(), 0f)
                .duration(300)
                .onAnimationEnd { _, owner -> ViewHelper.setTranslationY(owner, 0f) }
        openAnimStream?.startAnimations()
    }

    /**
     * 弹窗关闭动画效果
     * @param outerView 弹窗布局的view
     * @param shouldFinish activity是否需要关闭
     */
    private fun playCloseAnimation(outerView: View?, shouldFinish: Boolean) {
        if (outerView == null) {
            return
        }
        val background = outerView.findViewById<ImageView>(R.id.background)
        val waitCouponLayout = outerView.findViewById<ConstraintLayout>(R.id.waitCouponLayout)
        // This is the open animation reversed: a fade to 0 and a slide down by one screen height,
        // with the follow-up action chosen by shouldFinish.
        closeAnimStream = ViewAnimStream.create()
                .target(background)
                .alpha(*floatArrayOf(1f, 0f))
                .duration(300)
                .target(waitCouponLayout)
                .translationY(0f, ScreenUtils.getScreenHeight().toFloat())
                .duration(300)
                .onAnimationEnd { _, _ ->
                    if (shouldFinish) {
                        getActivity()?.finish()
                    } else {
                        // A popup closed without finishing is hidden, and the send-pack present
                        // refills its count when it is the concrete send-pack type.
                        outerView.gone()
                        (sendPackPresent as? WaitCouponAccelerateSendPackPresent)?.fillMaxCount()
                    }
                }
        closeAnimStream?.startAnimations()
    }


    /**
     * 关闭当前页面
     */
    fun finishActivity() {
        getActivity()?.finish()
    }

    /**
     * 通知权限的检测，底层使用SystemUtils工具类检测
     * @return true：权限已开启；false：权限未开启
     */
    private fun isNotificationEnabled(): Boolean {
        return SystemUtils.isNotificationEnabled()
    }

    // 释放资源
    override fun onDestroy() {
        super.onDestroy()
        ARouter.getInstance().navigation(IKKAccountOperation::class.java)?.removeAccountChangeListener(accountListener)
        // Running animations are cancelled so they stop once the module is destroyed.
        openAnimStream?.cancelAnimations()
        closeAnimStream?.cancelAnimations()
    }

    /**
     * 当前page的点击处理事件
     */
    override fun onClick(v: View?) {
        // When TeenageAspect.isClickAllowed returns true, the click is dropped before any tracking
        // or handling.
        if (TeenageAspect.isClickAllowed(v)) return
        TrackAspect.onViewClickBefore(v)
        when (v?.id) {
            R.id.pushSwitchIcon -> {
                // The icon stays unclickable until the request finishes or the permission path
                // re-enables it, which blocks duplicate toggles.
                pushSwitchView?.isClickable = false
                onPushSwitchClick()
            }
            R.id.clickArea -> {
                // A tap on the click area acts as a close request and goes through the
                // popup-swapping rules in setLoading.
                setLoading(true)
            }
        }
        TrackAspect.onViewClickAfter(v)
    }

    override fun initArch() {
        super.initArch()
        // This creates the sub-presents and the repository that the lateinit fields above depend
        // on.
        BaseWaitCouponAccelerateModule_arch_binding(this)
    }
}
