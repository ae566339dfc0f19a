/*
 * Shows a non-cancelable dialog built from ShortVideoPlayConfirmDialogComponent, offered when on
 * mobile data. The companion show lets the caller configure the component, attaches a dismiss
 * listener, shows the dialog and tracks a FlowPopupPV event. The close and free-flow callbacks set
 * in init each track a FlowPopupClk event, post an EventBus event and dismiss. Dismissing with the
 * component checked moves lastShownTime to now, which keeps shouldShowDialog false for 30 days.
 */
package com.cyvetec.community.ui.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import com.cyvetec.comic.social.biz.R
import com.cyvetec.comic.social.biz.utils.SocialBizPreferenceUtils
import com.cyvetec.community.eventbus.OnClickApplyForKingCard
import com.cyvetec.community.eventbus.OnClickCancelEvent
import com.cyvetec.library.base.utils.NetworkUtil
import com.cyvetec.library.freeflow.FreeFlowManager
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.manager.KKTrackAgent
import com.cyvetec.library.ui.dialog.BaseDialog
import com.cyvetec.track.entity.FlowPopupClkModel
import com.cyvetec.track.entity.FlowPopupPVModel
import org.greenrobot.eventbus.EventBus
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.wrapContent

class ShortVideoPlayConfirmDialog(context: Context, themeResId: Int) :
    BaseDialog(context, themeResId) {

    /**
     * lastShownTime starts from the stored preference int, with -1 meaning never shown, and is
     * shared by every dialog instance.
     */
    companion object {
        //最后一次展示的时间
        private var lastShownTime =
            SocialBizPreferenceUtils.getInt("sp_shortvideoplayconfirmdialog_time", -1).toLong()
        /**
         * 是否满足显示条件 全部满足则显示
         */
        fun shouldShowDialog(): Boolean {
            return when {
                lastShownTime == -1L -> true
                // 30 days in milliseconds: 30*24*60*60*1000 = 2,592,000,000, which is above Int's
                // maximum, so the Long first factor keeps the product from overflowing.
                System.currentTimeMillis() - lastShownTime < 30L * 24 * 60 * 60 * 1000 -> false
                else -> true
            }
        }
        /**
         * 是否允许自动弹窗: 处于流量状态, 并且距离上次弹窗时间过了30天
         */
        fun isAutoPopupAllowed(): Boolean {
            // Auto popup needs all three conditions: a recorded mobile connection, free flow
            // inactive, and the 30-day gap.
            return NetworkUtil.isMobileConnectedRecorded() && !FreeFlowManager.isFreeFlowActive() && shouldShowDialog()
        }
        //记录最后弹出时间
        private fun recordShowTime() {
            lastShownTime = System.currentTimeMillis()
        }
        fun show(
            context: Context,
            shortVideoPlayConfirmDialogTrigger: ShortVideoPlayConfirmDialogTrigger,
            init: ShortVideoPlayConfirmDialogComponent.(ShortVideoPlayConfirmDialog) -> Unit) {
            //流量确认弹窗
            val dialog = ShortVideoPlayConfirmDialog(context, R.style.CustomAlertDialogStyle)
            // The caller's init runs first, then the dismiss listener is attached; the listener
            // reads isChecked only at dismiss time, so the checkbox state when the dialog closes
            // decides whether the time is recorded.
            dialog.configure(shortVideoPlayConfirmDialogTrigger) {
                init(it)
                setOnDismissListener(dialog, this)
            }
            dialog.show()
            //统计
            val pvModel = KKTrackAgent.getInstance().getModel(EventType.FlowPopupPV) as FlowPopupPVModel
            pvModel.TriggerPage = shortVideoPlayConfirmDialogTrigger.triggerPage
            KKTrackAgent.getInstance().track(EventType.FlowPopupPV)
        }
        /**
         * 设置dismiss监听
         */
        private fun setOnDismissListener(dialog: Dialog, component: ShortVideoPlayConfirmDialogComponent) {
            dialog.setOnDismissListener {
                if (component.isChecked) {
                    recordShowTime()
                }
            }
        }
    }

    private val mShortVideoPlayConfirmDialogComponent = ShortVideoPlayConfirmDialogComponent()
    private var trigger: ShortVideoPlayConfirmDialogTrigger? = null

    init {
        // Each callback tracks the click before calling dismiss, so IfSelected captures the
        // checkbox state before the dismiss listener runs.
        mShortVideoPlayConfirmDialogComponent.run {
            onCloseClick = {
                trackClickButton { ButtonName = "关闭弹窗" }
                EventBus.getDefault().post(OnClickCancelEvent())
                dismiss()
            }
            onFreeFlowClick = {
                FreeFlowManager.activateKingCard(this@ShortVideoPlayConfirmDialog.context)
                trackClickButton { ButtonName = "我要免流量" }
                EventBus.getDefault().post(OnClickApplyForKingCard())
                dismiss()
            }
        }
    }

    /**
     * Sets IfSelected from the component's checkbox first, then lets triggerBlock fill fields such
     * as ButtonName before the event is sent.
     */
    fun trackClickButton(triggerBlock: FlowPopupClkModel.() -> Unit) {
        val clkModel = KKTrackAgent.getInstance().getModel(EventType.FlowPopupClk) as FlowPopupClkModel
        clkModel.IfSelected = mShortVideoPlayConfirmDialogComponent.isChecked
        clkModel.triggerBlock()
        KKTrackAgent.getInstance().track(EventType.FlowPopupClk)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The component's view goes into a full-size FrameLayout, centred at wrap-content size;
        // the cast requires createView to give it FrameLayout.LayoutParams.
        val anko = FrameLayout(context)
        val view = mShortVideoPlayConfirmDialogComponent.createView(AnkoContext.createDelegate(anko))
        view.layoutParams = (view.layoutParams as FrameLayout.LayoutParams).apply {
            width = wrapContent
            height = wrapContent
            gravity = Gravity.CENTER
        }
        setContentView(anko, FrameLayout.LayoutParams(matchParent, matchParent, Gravity.CENTER))
        // Neither back nor an outside touch closes it, which leaves the component's buttons to
        // dismiss it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    /**
     * 配置弹窗
     * @param shortVideoPlayConfirmDialogTrigger 触发场景
     */
    fun configure(
        shortVideoPlayConfirmDialogTrigger: ShortVideoPlayConfirmDialogTrigger,
        block: ShortVideoPlayConfirmDialogComponent.(ShortVideoPlayConfirmDialog) -> Unit
    ): ShortVideoPlayConfirmDialog {
        // Runs before show() triggers onCreate, so the block can set callbacks and fields before
        // createView builds the view.
        mShortVideoPlayConfirmDialogComponent.block(this)
        trigger = shortVideoPlayConfirmDialogTrigger
        return this
    }

}
