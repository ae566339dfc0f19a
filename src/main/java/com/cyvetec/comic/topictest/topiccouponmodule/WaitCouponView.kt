/*
 * Shows a topic's wait-for-free coupon progress, with a switch for wait-completion push reminders
 * and a help icon. bindCoupon fills the title, remaining time and progress bar from
 * CatalogCouponInfo, seeds the switch from the server's waitFreeNotice flag, then may schedule a
 * one-time tooltip pointing at the switch. Tapping the switch either sends a status change through
 * PayInterface or, when turning on with notifications disabled, opens a permission guide; a
 * successful reply posts CouponPushStatusChangeEvent and redraws the icon. The drawn switch state
 * is the stored flag lowered by the system notification setting, and it is re-evaluated on each
 * activity resume through an observer registered only while the view is attached.
 */
package com.cyvetec.comic.topictest.topiccouponmodule

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.event.CouponPushStatusChangeEvent
import com.cyvetec.constant.ViewHolderType
import com.cyvetec.library.account.api.IKKAccountDataProvider
import com.cyvetec.library.arch.action.AbsArchLifecycle
import com.cyvetec.library.arch.action.BaseArchView
import com.cyvetec.library.arch.base.BaseArchActivity
import com.cyvetec.library.base.manager.ActivityRecordMgr
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.SystemUtils
import com.cyvetec.library.base.utils.ViewUtil
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.pay.abs.R
import com.cyvetec.library.keyValueStorage.sp.KvManager
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.permission.guide.PermissionGuideRequest
import com.cyvetec.library.ui.KKDialog
import com.cyvetec.library.ui.guide.GuideDuration
import com.cyvetec.library.ui.guide.KKPopupGuide
import com.cyvetec.library.ui.guide.KKTextPopupGuide
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.pay.member.ui.view.banner.Banner
import com.cyvetec.pay.member.ui.view.banner.adapter.CommonBannerAdapter
import com.cyvetec.pay.member.ui.view.banner.indicator.RoundLinesIndicator
import com.cyvetec.pay.member.ui.view.banner.listener.OnBannerListener
import com.cyvetec.pay.model.CatalogCouponInfo
import com.cyvetec.pay.model.CouponPushStatus
import com.cyvetec.pay.net.PayInterface
import org.greenrobot.eventbus.EventBus

/**
 * 专题-等待优惠券-等待模块视图
 */
class WaitCouponView : LinearLayout, IWaitCouponView {

    /**
     * Tooltip built by maybeShowGuide, kept so dismissGuide can hide it later.
     */
    private var popupGuide: KKTextPopupGuide? = null
    /**
     * Held so a second help tap does not stack another dialog; cleared when closed from the second
     * banner page or on detach.
     */
    private var guideDialog: KKDialog? = null
    /**
     * Switch state as drawn; updateSwitchIcon turns it to false whenever notifications are
     * disabled.
     */
    private var couponPushStatus = false
    /**
     * Server flag from the last bindCoupon; onResume resets the switch from this value, and no
     * other method writes it.
     */
    private var waitFreeNotice = false

    private val lifeObserver = object: AbsArchLifecycle() {

        // On return to the activity, for example from system notification settings, the switch is
        // rebuilt from the last bound server flag so a changed notification permission shows up.
        override fun onResume() {
            super.onResume()
            couponPushStatus = waitFreeNotice
            updateSwitchIcon()
        }
    }

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        initViews()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        initViews()
    }

    private fun initViews() {
        // Inflating with this as parent attaches the layout here, so the findViewById calls below
        // resolve its children.
        inflate(context, R.layout.layout_topic_coupon_info, this)
        findViewById<ImageView>(R.id.waitHelp).setOnClickListener {
            // Ignores taps closer than 1000 ms apart so a double tap opens one dialog.
            if (UIUtil.isClickIntervalElapsed(1000L)) {
                showGuideDialog(context)
            }
        }
        findViewById<ImageView>(R.id.pushSwitchIcon).setOnClickListener {
            // Disabled until a result comes back so repeated taps cannot send overlapping
            // requests; each branch of togglePushSwitch and both callbacks re-enable it.
            findViewById<ImageView>(R.id.pushSwitchIcon).isClickable = false
            togglePushSwitch()
        }
    }

    private fun togglePushSwitch() {
        // Turning off needs no permission check. Turning on with notifications disabled sends no
        // request, so the switch is re-enabled at once and only the permission guide is shown.
        if (couponPushStatus) {
            switchPushStatus(couponPushStatus)
        } else {
            if (getPushPermissionStatus()) {
                switchPushStatus(couponPushStatus)
            } else {
                findViewById<ImageView>(R.id.pushSwitchIcon).isClickable = true
                PermissionGuideRequest.create(context)
                    .withTitle("")
                    .withConfirmText("去开启")
                    .withShowDialog(true)
                    .withMessage("开启消息通知权限，作品完成等待提醒你！")
                    .withPermission("cyvetec.permission.PUSH_NOTIFICATION")
                    .start()
            }
        }
    }

    private fun switchPushStatus(open: Boolean) {
        // Sends 0 when the switch is currently on (asking to close) and 1 when it is off (asking
        // to open); the call is bound to the context found from this view and cancelled when it is
        // destroyed.
        PayInterface.inst.switchCouponPushStatus(if (open) 0 else 1).setCancelOnDestroy(true)
            .enqueueWith(object: UiCallBack<CouponPushStatus> {
                override fun onFailure(e: NetException) {
                    findViewById<ImageView>(R.id.pushSwitchIcon).isClickable = true
                }

                override fun onSuccessful(response: CouponPushStatus) {
                    // Broadcast so other screens showing reminder state can refresh.
                    EventBus.getDefault().post(CouponPushStatusChangeEvent())
                    findViewById<ImageView>(R.id.pushSwitchIcon).isClickable = true

                    // The new state comes from the server reply, not from the requested value;
                    // waitFreeNotice 1 means on.
                    val isSwitchOn = response.waitFreeNotice == 1
                    val toastText = if (isSwitchOn) "已开启，作品完成等待提醒你" else "已关闭，不会向你发送等完提醒"
                    KKToast.makeTextWithDuration(toastText, 0).show()
                    couponPushStatus = isSwitchOn
                    // May still draw the closed icon if notifications were disabled in the
                    // meantime.
                    updateSwitchIcon()
                }
            }, ViewUtil.findContext(this))
    }

    private fun showGuideDialog(context: Context?) {
        // Without a context there is nothing to inflate into, so nothing is shown.
        val pContext = context ?: return
        if (guideDialog != null && guideDialog!!.isShowing) {
            return
        }
        // Inflated with no parent because the dialog takes it as its custom view.
        val guideBody = LayoutInflater.from(pContext).inflate(R.layout.dialog_layout_coupon_guide, null)
        val helpAdapter = CommonBannerAdapter(
            ViewHolderType.WaitCouponHelpList,
            CouponInfoHelp.buildHelpItems(pContext)
        )
        // A two-page help banner paged only by the user: no auto loop, touch intercepted,
        // lifecycle tied to the activity when it is a BaseArchActivity.
        guideBody.findViewById<Banner>(R.id.couponDescbanner)
            .setAdapter(helpAdapter, false)
            .addBannerLifecycleObserver(ActivityUtils.findActivity(pContext) as? BaseArchActivity)
            .setIndicator(RoundLinesIndicator(pContext))
            .setTouchIntercept(true)
            .setAutoLoop(false)
            .setOnBannerListener(object : OnBannerListener<Any> {
                override fun onBannerClick(data: Any?, position: Int) {
                    // Tapping page 0 advances to page 1; tapping page 1 closes the dialog and
                    // clears the reference so the next help tap builds a fresh one.
                    if (position == 0) {
                        guideBody.findViewById<Banner>(R.id.couponDescbanner).setCurrentItem(1)
                    }
                    if (position == 1) {
                        guideDialog?.dismiss()
                        guideDialog = null
                    }
                }
            })
        val dialogBuilder = KKDialog.Builder(pContext)
                .setCloseButton(true)
                .setCanceledOnTouchOutside(true)
                .setCustomView(guideBody)
        guideDialog = dialogBuilder.show2()
    }

    override fun bindCoupon(
        catalogCouponInfo: CatalogCouponInfo,
        dialogShow: Boolean,
        closeListener: OnClickListener?
    ): Boolean {
        // With no wait coupon the whole view is hidden and false tells the caller nothing was
        // shown.
        if (!catalogCouponInfo.isExistWaitCouponNew()) {
            visibility = View.GONE
            return false
        }
        visibility = View.VISIBLE
        val waitCoupon = catalogCouponInfo.waitCoupon
        findViewById<TextView>(R.id.waitTitle).text = waitCoupon?.waitMainTitle
        findViewById<TextView>(R.id.waitSubTitle).text = waitCoupon?.chanceTitle
        findViewById<TextView>(R.id.waitSubTitle).visibility = if (waitCoupon?.chanceTitle.isNullOrBlank()) View.GONE else View.VISIBLE
        // A positive count is treated as finished waiting: fixed label and a full bar instead of
        // remaining time.
        val waitCompleted = (waitCoupon?.count ?: 0) > 0
        if (waitCompleted) {
            findViewById<TextView>(R.id.timeTips).text = "  完成等待  "
            findViewById<ProgressBar>(R.id.waitProgress).progress = 100
        } else {
            val waitCouponDetail = waitCoupon?.waitCouponDetail
            findViewById<TextView>(R.id.timeTips).text = CouponInfoHelp.formatRemainingTime(waitCouponDetail?.waitTimeMillis)
            val waitPercent = waitCouponDetail?.waitPercent ?: 0
            // The bar never drops below 10 so some progress stays visible: waitPercent 3 or null
            // gives 10, 45 gives 45.
            findViewById<ProgressBar>(R.id.waitProgress).progress = if (waitPercent > 10) waitPercent else 10
        }
        // Both fields start from the server flag; updateSwitchIcon then lowers couponPushStatus if
        // notifications are off.
        waitFreeNotice = catalogCouponInfo.waitFreeNotice == 1
        couponPushStatus = waitFreeNotice
        updateSwitchIcon()
        // Runs after updateSwitchIcon, so a user whose server flag is on but whose notifications
        // are disabled can still get the tooltip.
        maybeShowGuide(dialogShow, waitCompleted)
        return true
    }

    fun dismissGuide() {
        // Posted to the view's queue, then skipped if the activity is already destroyed.
        post {
            if (ActivityUtils.isActivityDestroyed(context as? Activity)) {
                return@post
            }
            popupGuide?.setGuideVisible(false)
        }
    }

    /**
     * Counts onCreate, onStart and onResume as foreground, so any state from pause onward blocks
     * the tooltip.
     */
    private fun isActivityResumed(): Boolean {
        val activity = ActivityUtils.findActivity(context)
        val activityState = ActivityRecordMgr.getInstance().getActivityState(activity)
        return activityState == ActivityRecordMgr.ActivityState.onResume
                || activityState == ActivityRecordMgr.ActivityState.onCreate
                || activityState == ActivityRecordMgr.ActivityState.onStart
    }

    /**
     * The key is per user; with no account provider the id part becomes the text "null".
     */
    private fun getGuideShowKey(): String {
        val userProvider = ARouter.getInstance().navigation(IKKAccountDataProvider::class.java)
        return "${userProvider?.getUserId()}_coupon_push_switch_guide"
    }

    /**
     * Exits in order: a dialog is already showing, waiting is done, the switch is on, the activity
     * is not in the foreground, or this user has already seen the tooltip.
     */
    private fun maybeShowGuide(dialogShow: Boolean, waitCompleted: Boolean) {
        LogUtil.logWarn("WaitCouponView", "dialogShow:$dialogShow,waitCompleted:$waitCompleted, couponPushStatus:$couponPushStatus")
        if (dialogShow) {
            return
        }

        if (waitCompleted) {
            return
        }

        if (couponPushStatus) {
            return
        }

        LogUtil.logWarn("WaitCouponView", "!isLargeResume():${!isActivityResumed()}")
        if (!isActivityResumed()) {
            return
        }

        val showed = KvManager.getDefaultOperation().getBoolean(getGuideShowKey(), false)
        LogUtil.logWarn("WaitCouponView", "guide popup view showed:$showed")
        if (showed) {
            return
        }

        // Marked before the delayed show, so the tooltip is not attempted again even if the
        // activity dies within the 400 ms.
        KvManager.getDefaultOperation().putBoolean(getGuideShowKey(), true)
        // The 400 ms delay lets layout settle so the switch has a measured window position.
        postDelayed({
            if (ActivityUtils.isActivityDestroyed(context as? Activity)) {
                return@postDelayed
            }
            // The switch's window position anchors the tooltip: 20 dp to the right of its x and 5
            // dp above its y, drawn above it.
            val screenPosition = IntArray(2)
            findViewById<ImageView>(R.id.pushSwitchIcon).getLocationInWindow(screenPosition)
            val activity = ActivityUtils.findActivity(context)
            if (activity != null) {
                val builder = KKPopupGuide.createTextGuide("开启提醒，倒计时结束后可收到消息")
                popupGuide = builder.setDismissOnTouch(true)
                    .setDirection(KKTextPopupGuide.Direction.ABOVE)
                    .setStartPoint(KKTextPopupGuide.OffsetStartPoint.RIGHT, ResourcesUtils.dpToPx(30))
                    .setOffset(screenPosition[0] + ResourcesUtils.dpToPx(20), screenPosition[1] - ResourcesUtils.dpToPx(5))
                    .setSkin(KKTextPopupGuide.Skin.DARK)
                // The tooltip closes on touch or after its two-second duration.
                popupGuide?.show(activity, GuideDuration.twoSeconds)
            }
        }, 400)
    }

    private fun updateSwitchIcon() {
        // Only lowers the state: on becomes off when notifications are disabled, while off is
        // never raised here.
        if (couponPushStatus) {
            couponPushStatus = getPushPermissionStatus()
        }
        findViewById<ImageView>(R.id.pushSwitchIcon).setImageDrawable(
            UIUtil.getDrawableById(if (couponPushStatus) R.drawable.ic_coupon_switch_open else R.drawable.ic_coupon_switch_close))
    }

    private fun getPushPermissionStatus(): Boolean {
        return SystemUtils.areNotificationsEnabled()
    }

    /**
     * Registered only when the activity implements BaseArchView, so resume refreshes happen while
     * this view is in a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val owner = ActivityUtils.findActivity(context)
        (owner as? BaseArchView)?.registerArchLifeCycle(lifeObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val owner = ActivityUtils.findActivity(context)
        (owner as? BaseArchView)?.unregisterArchLifeCycle(lifeObserver)
        // Detach hides the tooltip and drops the dialog reference without dismissing the dialog
        // itself.
        dismissGuide()
        guideDialog = null
    }

    companion object {}
}
