/*
 * Fills and drives the VIP part of the wait-coupon acceleration popup. showAccelerateResult hides
 * vipGroup when the response has no vipTask. Otherwise it stores the response, loads the icon and
 * titles, and calls updateButton, which takes its label from resolveButtonText and sets
 * clickability and background to match. A tap passes through onClick, which first checks
 * TeenageAspect and wraps dispatch in TrackAspect hooks. handleVipButtonClick then derives the
 * label again from the stored response and either opens VIP recharge or posts a speed-up request
 * through advRepository, which only exists once bindArch has run.
 */
package com.cyvetec.pay.comic.waitcoupon.basemodule

import android.view.View
import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.launch.LaunchVipRecharge
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.library.arch.base.BaseMvpPresent
import com.cyvetec.library.base.listener.IErrorException
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.proxy.IKKSimpleDraweeView
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.pay.comic.waitcoupon.WaitAccelerateSuccess
import com.cyvetec.pay.comic.waitcoupon.WaitCouponAccelerateDataProvider
import com.cyvetec.pay.comic.waitcoupon.WaitCouponAccelerateResponse
import com.cyvetec.pay.comic.waitcoupon.WaitCouponAcceleratedEvent
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import org.greenrobot.eventbus.EventBus

/**
 * 等免加速弹窗的VIP加速模块Present
 */
class WaitCouponAccelerateVipPresent : BaseMvpPresent<BaseWaitCouponAccelerateModule, WaitCouponAccelerateDataProvider>(),
    View.OnClickListener, IWaitCouponAcceleratePresent {

    /**
     * The labels also act as state: resolveButtonText returns one of them, and both updateButton
     * and handleVipButtonClick compare against them, so all three must stay distinct.
     */
    companion object {
        private const val UI_BTN_NAME_USE = "去使用"
        private const val UI_BTN_NAME_OPEN_VIP = "去开通"
        private const val UI_BTN_NAME_USED_UP = "已用完"
        private const val TAG = "WaitCouponAccelerateVipPresent"
    }

    /**
     * Assigned by WaitCouponAccelerateVipPresent_arch_binding during bindArch; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var advRepository: IWaitAccelerateModuleRepository
    /**
     * Null until the first showAccelerateResult with a vipTask, so before that updateButton does
     * nothing and tracking gets null text.
     */
    private var vipButton: KKTextView? = null
    /**
     * handleVipButtonClick reads this rather than the button text, so the click action follows the
     * last stored data.
     */
    private var accelerateResponse: WaitCouponAccelerateResponse? = null

    override fun showAccelerateResult(view: View, data: WaitCouponAccelerateResponse) {
        val vipGroup = view.findViewById<View>(R.id.vipGroup)
        val vipTaskData = data.vipTask
        // With no vipTask, the group is hidden and neither vipButton nor accelerateResponse is
        // touched, so values from an earlier call stay in place.
        if (vipTaskData == null) {
            LogUtils.trace(TAG, "invalid vip task data")
            vipGroup?.visibility = View.GONE
            return
        }
        val vipIcon = view.findViewById<KKSimpleDraweeView>(R.id.vipIcon)
        val vipMainTitle = view.findViewById<KKTextView>(R.id.vipMainTitle)
        val vipSubTitle = view.findViewById<KKTextView>(R.id.vipSubTitle)
        vipButton = view.findViewById(R.id.vipButton)
        vipGroup?.visibility = View.VISIBLE
        accelerateResponse = data
        // 加速icon
        val iconOption = KKImageRequestBuilder.skipSuffixResolve().setWidthOption(ImageWidth.QUARTER_SCREEN).setUriFromString(vipTaskData.icon)
        // Casting a null vipIcon to the non-null interface type throws.
        iconOption.display(vipIcon as IKKSimpleDraweeView)
        // 主副标题
        vipMainTitle?.text = vipTaskData.title
        vipSubTitle?.text = vipTaskData.desc
        // The label is set before the exposure event, so the tracked ElementShowTxt matches what
        // is shown.
        updateButton(data)
        ownerModule.ownerController.trackModule.trackPopupItemImp("VIP加速等免按钮",
            vipButton?.text?.toString(), "等免加速弹窗")
    }

    private fun updateButton(response: WaitCouponAccelerateResponse) {
        // vip按钮
        val buttonText = resolveButtonText(response)
        // setOnClickListener makes the view clickable, so the used-up case must set isClickable
        // false after this call, not before.
        vipButton?.setOnClickListener(this)
        vipButton?.text = buttonText
        if (buttonText == UI_BTN_NAME_USED_UP) {
            vipButton?.isClickable = false
            vipButton?.setBackgroundResource(R.drawable.bg_rounded_efeaf9_22dp)
        } else {
            vipButton?.isClickable = true
            vipButton?.setBackgroundResource(R.drawable.bg_rounded_ffe120_22dp)
        }
    }

    /**
     * Null response or missing vipTask gives a fallback text that matches no branch in
     * handleVipButtonClick. Only isVipUser == false selects the open-VIP label; null or true falls
     * through to the exhausted check. Example: isVipUser = null and isExhausted = true gives
     * UI_BTN_NAME_USED_UP.
     */
    private fun resolveButtonText(response: WaitCouponAccelerateResponse?): String {
        if (response == null) {
            return "未知"
        }
        val vipTaskData = response.vipTask ?: return "未知"
        return if (response.isVipUser == false) {
            UI_BTN_NAME_OPEN_VIP
        } else {
            if (vipTaskData.isExhausted) UI_BTN_NAME_USED_UP else UI_BTN_NAME_USE
        }
    }

    override fun onClick(v: View?) {
        // When isClickAllowed returns true, the tap is dropped before either TrackAspect hook
        // runs.
        if (TeenageAspect.isClickAllowed(v)) {// 青少年模式
            return
        }
        TrackAspect.onViewClickBefore(v)
        when (v?.id) {
            R.id.vipButton -> {
                handleVipButtonClick()
            }
        }
        // The after hook runs for any view id, not only vipButton.
        TrackAspect.onViewClickAfter(v)
    }

    private fun handleVipButtonClick() {
        // Taps rejected by the interval check return before the click event is tracked.
        if (!UIUtil.isClickIntervalElapsed(1000L)) {
            return
        }
        ownerModule.ownerController.trackModule.trackPopupItemClk("VIP加速等免按钮",
            vipButton?.text?.toString(), "等免加速弹窗")
        // If no response was ever stored, the fallback text matches no branch and the tap does
        // nothing beyond tracking.
        val buttonText = resolveButtonText(accelerateResponse)
        when (buttonText) {
            UI_BTN_NAME_OPEN_VIP -> {// 去开通
                openVipRecharge()
            }
            UI_BTN_NAME_USE -> { // 去使用
                requestSpeedUp()
            }
            UI_BTN_NAME_USED_UP -> { // 已用完
                // do nothing.
            }
        }
    }

    private fun openVipRecharge() {
        // getWaitMillis goes to withEndTime or the nav_action_topicId extra, and
        // getCountdownMillis goes to withStartTime or nav_action_comicId.
        val action = dataProvider.getNavAction()
        if (action == null) {
            LaunchVipRecharge.createEmpty()
                .withEndTime(dataProvider.getWaitMillis())
                .withStartTime(dataProvider.getCountdownMillis())
                .onLaunch(context)
        } else {
            NavActionHandler.Builder(context, action)
                .putExtra("nav_action_topicId", dataProvider.getWaitMillis())
                .putExtra("nav_action_comicId", dataProvider.getCountdownMillis()).execute()
        }
    }

    private fun requestSpeedUp() {
        // 请求加速
        advRepository.postVipTask(dataProvider.getWaitMillis(), 2, null, object : IDataResult<WaitAccelerateSuccess> {
            // On failure the owner module reloads the wait-coupon data and no toast is shown.
            override fun onFailure(errorException: IErrorException) {
                ownerModule.fetchWaitCouponData()
            }

            override fun onSuccess(data: WaitAccelerateSuccess) {
                KKToast.makeTextWithStringAndDuration("使用VIP加速成功，快去看漫画吧~").show()
                // The toast appears for every successful response. Only isSpeedupSuccess == true
                // posts WaitCouponAcceleratedEvent and sets loading; false or null reloads the
                // data, as on failure.
                if (data.isSpeedupSuccess == true) {
                    EventBus.getDefault().post(WaitCouponAcceleratedEvent())
                    // 已加速
                    ownerModule.setLoading(true)
                } else {
                    ownerModule.fetchWaitCouponData()
                }
            }
        })
    }

    override fun bindArch() {
        super.bindArch()
        // The binding reads ownerModule.ownerController and assigns advRepository, so
        // requestSpeedUp can only work after this call.
        WaitCouponAccelerateVipPresent_arch_binding(this)
    }
}
