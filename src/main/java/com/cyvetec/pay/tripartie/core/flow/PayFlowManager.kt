/*
 * Keeps one global pay-flow state and turns each state change into side effects: EventBus events,
 * a result callback for the H5 caller, and a reset to Idle. Assigning currentFlow, directly or
 * through switchFlow, fires the observable's afterChange. For most end states, afterChange posts
 * CompleteRechargeProcessEvent, sends a SendCallBackEvent carrying a status code and the current
 * PayType, and then switches to Idle, which clears that PayType. setCallbackKey and
 * setCurrentPayType must be called before an end state is reached, or no callback is sent and the
 * payment is reported as type 0. Failures are also sent to tracking, and exception tracking is
 * gated by a cloud-config bucket.
 */
package com.cyvetec.pay.tripartie.core.flow

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.PayType
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.common.cloudconfig.ICloudConfigService
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.KKTracker
import com.cyvetec.library.tracker.manager.KKTrackAgent
import com.cyvetec.pay.comic.event.CompleteRechargeProcessEvent
import com.cyvetec.pay.comic.event.SendCallBackEvent
import com.cyvetec.pay.tracker.PayExceptionInfo
import com.cyvetec.pay.tracker.PayFlowDataCollectManager
import com.cyvetec.pay.tripartie.param.PayFlow
import com.cyvetec.pay.tripartie.param.PayResultParam
import com.cyvetec.pay.tripartie.param.PayTypeParam
import com.cyvetec.track.entity.PayFailAnalyzeModel
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import org.greenrobot.eventbus.EventBus

object PayFlowManager {

    /**
     * afterChange runs on every assignment, even when the new value equals the old one. The
     * switchFlow(Idle) calls inside it re-enter this handler, so an end state has already reached
     * Idle before the original assignment returns.
     */
    private val flowDelegate: ObservableProperty<PayFlow> =
        object : ObservableProperty<PayFlow>(PayFlow.Idle) {
            override fun afterChange(
                property: KProperty<*>,
                oldValue: PayFlow,
                newValue: PayFlow
            ) {
                LogUtil.d("PayFlowManager", "switch to $newValue")
                // Status codes sent: 1 Success, 2 Error or AccountError, 3 Cancel, 4 Friend, 5
                // GoodNotFound, 6 ExitFriendPay, 7 ChoosePayType.
                when (newValue) {
                    // Because the pay type is cleared here, each end state sends its callback
                    // before switching to Idle; if the order were reversed, fromPayType would
                    // receive null and report type 0.
                    PayFlow.Idle -> setCurrentPayType(null)
                    // ChoosePayType and ExitFriendPay send a callback but stay in their state
                    // instead of returning to Idle.
                    PayFlow.ChoosePayType -> {
                        sendCallback(7)
                    }
                    PayFlow.Friend -> {
                        sendCallback(4)
                        EventBus.getDefault().post(CompleteRechargeProcessEvent())
                        // Friend and AccountError also post a bare Unit event on the default bus.
                        EventBus.getDefault().post(Unit)
                        switchFlow(PayFlow.Idle)
                    }
                    PayFlow.GoodNotFound -> {
                        EventBus.getDefault().post(CompleteRechargeProcessEvent())
                        sendCallback(5)
                        switchFlow(PayFlow.Idle)
                    }
                    PayFlow.Cancel -> {
                        EventBus.getDefault().post(CompleteRechargeProcessEvent())
                        sendCallback(3)
                        switchFlow(PayFlow.Idle)
                    }
                    PayFlow.ExitFriendPay -> {
                        sendCallback(6)
                    }
                    PayFlow.AccountError -> {
                        sendCallback(2)
                        EventBus.getDefault().post(CompleteRechargeProcessEvent())
                        EventBus.getDefault().post(Unit)
                        switchFlow(PayFlow.Idle)
                    }
                    PayFlow.Error -> {
                        EventBus.getDefault().post(CompleteRechargeProcessEvent())
                        sendCallback(2)
                        switchFlow(PayFlow.Idle)
                    }
                    PayFlow.Success -> {
                        EventBus.getDefault().post(CompleteRechargeProcessEvent())
                        sendCallback(1)
                        switchFlow(PayFlow.Idle)
                    }
                    // Complete ends the flow without sending any callback.
                    PayFlow.Complete -> {
                        EventBus.getDefault().post(CompleteRechargeProcessEvent())
                        switchFlow(PayFlow.Idle)
                    }
                    else -> {
                    }
                }
            }
        }

    /**
     * The Idle reset does not clear this key, so a key set once keeps being used for later flows
     * until it is replaced.
     */
    private var callbackKey: String? = null

    private var currentPayType: PayType? = null

    var currentFlow: PayFlow by flowDelegate


    /**
     * 发送支付结果
     */
    private fun sendCallback(status: Int) {
        // When no key is set, no callback is posted, but the other state side effects still
        // happen.
        callbackKey?.let {
            EventBus.getDefault().post(SendCallBackEvent(it, H5PayResult().apply {
                this.pay_status = status
                this.pay_payment = H5PayResult.fromPayType(currentPayType)
            }))
        }
    }

    fun switchFlow(flow: PayFlow) {
        currentFlow = flow
    }

    fun setCallbackKey(key: String?) {
        callbackKey = key
    }

    fun setCurrentPayType(payType: PayType?) {
        currentPayType = payType
    }

    /**
     * Exception tracking runs first, then the flow switch (which may post callbacks and reset to
     * Idle), then the failure event, which is built only from the passed arguments and so does not
     * depend on the flow reset.
     */
    fun reportFlowError(
        flow: PayFlow,
        errorMethod: String,
        failReason: String,
        param: PayTypeParam?,
        resultParam: PayResultParam?,
        exceptionInfo:PayExceptionInfo? = null
    ) {
        trackPayException(errorMethod, failReason, exceptionInfo)
        currentFlow = flow
        trackPayFailure(failReason, param, errorMethod, resultParam)
    }

    /**
     * Only tracks the failure; the flow state is left unchanged.
     */
    fun reportPayFailure(
        errorMethod: String,
        failReason: String,
        param: PayTypeParam?,
        resultParam: PayResultParam?
    ) {
        trackPayFailure(failReason, param, errorMethod, resultParam)
    }

    private fun trackPayFailure(
        failedReason: String,
        param: PayTypeParam?,
        errorMethod: String,
        resultParam: PayResultParam?
    ) {
        //支付埋点
        val tracker = KKTrackAgent.getInstance()
            .getModel(EventType.PayFailAnalyze) as PayFailAnalyzeModel
        tracker.failedReason = failedReason
        // If the good serializes to null, an empty string is stored; payTypeInfo keeps whatever
        // the serializer returns.
        tracker.goodInfo = GsonUtil.toPrettyJsonLegacy(param?.rechargeGood) ?: ""
        tracker.payTypeInfo = GsonUtil.toPrettyJsonLegacy(param?.payTypes)
        tracker.payInfo = param?.payTitle
        tracker.errorMethod = errorMethod
        // orderId is filled from resultParam.errorMessage and is null when no result param is
        // given.
        tracker.orderId = resultParam?.errorMessage
        KKTrackAgent.getInstance().track(EventType.PayFailAnalyze)
    }

    /**
     * 异常分析埋点
     */
    fun trackPayException(
        errorMethod: String,
        failReason: String,
        exceptionInfo: PayExceptionInfo?
    ){
        // Without exception details there is nothing to report, so nothing is sent.
        if (exceptionInfo == null) {
            return
        }
        // Reporting only happens when the client falls in bucket 1 for this cloud-config key.
        if (!ARouter.getInstance().navigation(ICloudConfigService::class.java)
                .isHitBucket("ACKPayExceptionTrackSwitchKey", 1)) {
            //未命中云控开关时不上报
            return
        }
        // The event goes to the Horadric channel only, not to Sensor.
        KKTracker.with(null)
            .eventName("payExceptionTrack")
            .addParam("StepName", exceptionInfo.payFlowStep)
            .addParam("Desc", exceptionInfo.exceptionDesc)
            .addParam("KeyInfo",
                buildExceptionDetail(errorMethod, failReason, exceptionInfo))
            .addParam("Url", exceptionInfo.debugInfo)
            .toHoradric(true)
            .toSensor(false)
            .track()
    }

    private fun buildExceptionDetail(
        errorMethod: String,
        failReason: String,
        exceptionInfo: PayExceptionInfo?
    ): String {
        // The detail comes from PayFlowDataCollectManager's stored params rather than the
        // caller's, joined as key:value pairs; goodId prefers the recharge good's id and falls
        // back to param.goodId.
        val param = PayFlowDataCollectManager.getPayTypeParam()
        return StringBuffer()
            .append("goodId:${param?.rechargeGood?.id ?: param?.goodId},")
            .append("orderId:${PayFlowDataCollectManager.getPayFlowKey()},")
            .append("payInfo:${param?.payTitle}")
            .append("payType:${PayFlowDataCollectManager.payFlowCount},")
            .append("payInfo:${param?.payTitle},")
            .append("errorCode:${exceptionInfo?.errorCode},")
            .append("errorMsg:${exceptionInfo?.stepDetail},")
            .append("errorMethod:$errorMethod,")
            .append("failReason:$failReason")
            .toString()
    }

}
