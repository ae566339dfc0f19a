/*
 * Runs a see-through pay screen that gets its parameters as sticky EventBus events posted just
 * before it starts. It then passes them to the presenter for the pay-type dialog, or opens an SMS
 * pay dialog. The activity registers with EventBus in onCreate. It unregisters when it receives
 * the completion event and again in onDestroy, and both places reset PayFlowDataCollectManager.
 * Returns from outside apps come in through onNewIntent, where the scheme is checked. Activity
 * results go to the intent processor and the presenter, and a tap on the blank layout closes the
 * screen.
 */
package com.cyvetec.pay.tripartie.entry.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.mvp.BaseMvpActivity
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindP
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.pay.api.IntentProcessor
import com.cyvetec.library.pay.api.RechargeResult
import com.cyvetec.library.pay.api.event.KKWakeupThirdPartyPayEvent
import com.cyvetec.library.tracker.annotation.KKTrackPage
import com.cyvetec.library.tracker.annotation.ModelTrack
import com.cyvetec.library.tracker.route.Level
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.pay.comic.event.CompleteRechargeProcessEvent
import com.cyvetec.client.library.kkpage.event.HybridAcBackEvent
import com.cyvetec.pay.comic.event.RechargeH5PayEvent
import com.cyvetec.pay.comic.event.SentCommonGoodParamEvent
import com.cyvetec.pay.sms.event.SentSmsGoodParamEvent
import com.cyvetec.pay.sms.fragment.SMSPayDialogFragment
import com.cyvetec.pay.tracker.PayFlowDataCollectManager
import com.cyvetec.pay.tripartie.core.check.PayCheckManager
import com.cyvetec.pay.tripartie.core.track.SupplementTrackPayManager
import com.cyvetec.pay.tripartie.entry.present.MoneyPayManagerPresent
import com.cyvetec.pay.tripartie.param.PayTypeParam
import com.cyvetec.pay.tripartie.param.SmsPayParam
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 透明支付页面
 */
@KKTrackPage(level = Level.NORMAL, page = "TranslucentPage")
@ModelTrack(modelName = "TranslucentPayActivity")
class TranslucentPayActivity : BaseMvpActivity<BasePresent>(), View.OnClickListener {
    /**
     * Every use goes through ?., so while this is null the pay-type dialog, the result query and
     * the order-status check are all skipped without error.
     */
    @BindP
    private var payPresent: MoneyPayManagerPresent? = null
    private var payTypeParam: PayTypeParam? = null
    private var smsPayParam: SmsPayParam? = null
    private var smsPayDialog:SMSPayDialogFragment? = null

    /**
     * Set to true when an H5 pay result arrives and cleared when new SMS parameters arrive; while
     * it is true, a HybridAcBackEvent does not close this screen.
     */
    private var h5PayPending = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_translucent_pay)
        LogUtil.logTagged("PayFlowManager", "oncreate ->")
        handleSchemeIntent(intent)
        (findViewById<View>(R.id.mainLayout) as RelativeLayout).setOnClickListener(this)
        // Registering last means the layout and container view already exist when EventBus
        // delivers, on register, the sticky parameter events that were posted before the activity
        // started.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        LogUtil.logTagged(
            "PayFlowManager",
            "onResume ->payStatus ->${SupplementTrackPayManager.payStatus}"
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Clears the collected flow data, so the next pay flow does not start with this one's
        // parameters.
        PayFlowDataCollectManager.reset()
    }

    /**
     * 接收支付流程完成事件
     */
    @Subscribe()
    fun handleCompleteEvent(event: CompleteRechargeProcessEvent) {
        LogUtil.logTagged("PayFlowManager", "receive complete event -> finish ac")
        finish()
        // Unregistering right after finish stops later events from reaching a screen that is
        // closing; onDestroy runs the same unregister and reset a second time.
        EventBus.getDefault().unregister(this)
        PayFlowDataCollectManager.reset()
    }

    /**
     * 接收常规支付参数
     */
    @Subscribe(sticky = true)
    fun handleParamEvent(event: SentCommonGoodParamEvent) {
        payTypeParam = event.param
        // The sticky event is removed once consumed, so a later registration does not replay the
        // same goods parameters.
        EventBus.getDefault().removeStickyEvent(SentCommonGoodParamEvent::class.java)
        //存储参数
        PayFlowDataCollectManager.setPayTypeParam(payTypeParam)
        payPresent?.showPayTypesDialogWithGoodId(payTypeParam)
    }

    /**
     * 接收短信支付参数
     */
    @Subscribe(sticky = true)
    fun handleSmsParamEvent(event: SentSmsGoodParamEvent) {
        smsPayParam = event.getSmsPayParam()
        h5PayPending = false
        EventBus.getDefault().removeStickyEvent(SentSmsGoodParamEvent::class.java)
        // If the check fails, the method returns without a dialog, but the parameters stay stored
        // for handleH5PayEvent and showSmsPayDialog.
        if (!PayCheckManager.checkSmsPay(this, smsPayParam)) {
            return
        }
        // Posting defers the dialog until the view's message queue runs it; by then the activity
        // may be finishing, hence the gone check.
        containerView?.post {
            if (Utility.isActivityGone(this@TranslucentPayActivity)){
                return@post
            }
            showSmsPayDialog()
        }
    }
    private fun showSmsPayDialog(){
        // With no SMS parameters the method returns at once, and smsPayDialog keeps its old value.
        smsPayDialog = SMSPayDialogFragment.newInstance(smsPayParam ?: return)
        smsPayDialog?.showAllowingStateLoss(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleH5PayEvent(event: RechargeH5PayEvent) {
        // Set before the query, so a HybridAcBackEvent that arrives while the result is being
        // checked does not close the page; the lambda reopens the SMS dialog whenever the
        // presenter calls it.
        h5PayPending = true
        payPresent?.querySmsPayResult(
            smsPayParam,
            if (event.isSucceeded) RechargeResult.SUCCESS else RechargeResult.FAILED, ""
        ) { showSmsPayDialog() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleHybridAcEvent(event: HybridAcBackEvent) {
        // For example, leaving the hybrid page with no H5 result received closes this screen, but
        // after a RechargeH5PayEvent it stays open.
        if (!h5PayPending){ finish() }
    }

    /**
     * 唤起第三方支付
     */
    @Subscribe
    fun handleStartThirdPartyPayEvent(event: KKWakeupThirdPartyPayEvent) {
        LogUtil.logTagged("PayFlowManager", "handleStartThirdPartyPayEvent")
        // Paired with markPayEnded in onNewIntent, this brackets the time spent in the third-party
        // pay app.
        SupplementTrackPayManager.markPayStarted()
    }

    override fun onStop() {
        super.onStop()
        LogUtil.logTagged(
            "PayFlowManager",
            "onStop->${SupplementTrackPayManager.payStatus}"
        )
    }

    /**
     * 开启当前支付页面
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtil.logTagged("PayFlowManager", "onNewIntent ->")
        // The new intent is stored first so getIntent returns it. Then the processor sees it, the
        // pay is marked ended, and finally the scheme is handled.
        setIntent(intent)
        dispatchNewIntent(intent)
        SupplementTrackPayManager.markPayEnded()
        handleSchemeIntent(intent)
    }


    private fun dispatchNewIntent(intent: Intent?) {
        intentProcessor?.handleNewIntent(intent)
    }

    /**
     * 处理外部跳转
     */
    private fun handleSchemeIntent(intent: Intent?) {
        LogUtil.logTagged(
            "PayFlowManager",
            "handle scheme Intent is ${intent?.data?.scheme}, buyPage is ${payTypeParam}?.buyPage"
        )
        // Only this one scheme starts the auto-continue order-status check; a null intent, null
        // data or any other scheme does nothing.
        when (intent?.data?.scheme) {
            "commonpay20181105" -> {
                payPresent?.getAutoContinueOrderStatus()
            }
        }
    }

    /**
     * This is the same layout that receives the blank-area click, and it is what
     * handleSmsParamEvent posts to.
     */
    override fun getContainerView(): ViewGroup {
        return findViewById<View>(R.id.mainLayout) as RelativeLayout
    }

    /**
     * 点击空白处退出页面
     */
    override fun onClick(v: View?) {
        if (TeenageAspect.isClickAllowed(v)){
            return
        }
        TrackAspect.onViewClickBefore(v)
        // Only a click on the root layout finishes the screen; the tracking callbacks wrap every
        // click that gets past the teenager check.
        when (v?.id) {
            R.id.mainLayout -> {
                LogUtil.logTagged("PayFlowManager", "from click to -> finish ac")
                finish()
            }
        }
        TrackAspect.onViewClickAfter(v)
    }

    /**
     * Null until setIntentProcessor is called, so before that new intents and activity results are
     * not passed to any processor.
     */
    private var intentProcessor: IntentProcessor? = null
    fun setIntentProcessor(listener: IntentProcessor) {
        this.intentProcessor = listener
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results that carry data go first to the intent processor, then to the presenter; results
        // without data only show a toast that includes the result code.
        if (data != null) {
            intentProcessor?.handleActivityResultIntent(requestCode, resultCode, data)
            payPresent?.onTranslucentPayActivityResult(requestCode, resultCode, data)
        } else {
            KKToast.makeText("支付异常${resultCode}", 0).show()
        }

    }

    /**
     * Swipe-back is turned off, so the screen closes only through finish calls in this class.
     */
    override fun isSwipeBackEnable(): Boolean {
        return false
    }

    companion object {

        /**
         * start ac
         */
        fun start(context: Context?) {
            if (context == null) {
                LogUtil.logTagged("PayFlowManager", "start ac, but context is null")
                return
            }
            // The enter animation is applied only when the context is an Activity; any other
            // context starts the screen without it.
            context.startActivity(Intent(context, TranslucentPayActivity::class.java))
            (context as? Activity)?.overridePendingTransition(R.anim.a5, 0)
        }

    }

}
