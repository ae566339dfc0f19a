/*
 * Keeps polling a friend-pay order's status after its screen has stopped, using one shared timer.
 * startBgTimer replaces any running timer with one that fires every two seconds on the main
 * thread. Each tick runs queryOrder, which counts the attempt on the PollingInput and sends a
 * status query. A paid result refreshes user info, posts a VipRechargeSucceedEvent carrying
 * sourceId and stops the timer; a failed result only stops it.
 */
package com.cyvetec.pay.qrcode

import android.text.TextUtils
import com.cyvetec.client.library.pay.util.KKPayManager
import com.cyvetec.comic.librarybusinesscomicbase.VipRechargeSucceedEvent
import com.cyvetec.comic.rest.model.API.SharePayQueryResponse
import com.cyvetec.library.base.utils.KKTimer
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.net.util.NullUiContext
import com.cyvetec.pay.net.PayInterface
import org.greenrobot.eventbus.EventBus

/**
 * Description 二维码模块后台轮询查询服务端订单状态
 */
object QRCodeBgTimer {
    private var timer: KKTimer? = null
    /**
     * 轮询次数上限
     */
    private var MAX_QUERY_COUNT = 5
    /**
     * Used as both the first delay and the period, so ticks fall at 2 s, 4 s, 6 s and so on.
     */
    private var TIMER_DURATION = 2000L

    fun getTimer(): KKTimer? {
        return timer
    }

    /**
     * @param input 轮询所需的订单信息
     */
    fun startBgTimer(input: PollingInput) {
        //二维码信息有效才轮询查询订单
        if ( !TextUtils.isEmpty(input.shareRecordId) && !TextUtils.isEmpty(input.sign)) {
            // Stopping first keeps a later start from leaving an earlier poll running alongside
            // the new one.
            timer?.stop()
            timer = KKTimer()
                    .setDelayAndPeriod(TIMER_DURATION, TIMER_DURATION)
                    .runOnMain()
                    .setEmitter(object : KKTimer.OnTimeEmitter {
                        override fun onEmitter() {
                            queryOrder(input)
                        }
                    })
                    .start()
        }
    }

    private fun queryOrder(input: PollingInput) {
        // queryCount starts at 0 and is raised before each request, so queries go out with counts
        // 0 through 5, six in all, and the seventh tick stops the timer.
        if (input.queryCount > MAX_QUERY_COUNT) {
            timer?.stop()
            return
        }
        // Counting before the request means failed or unanswered queries also use up attempts.
        input.queryCount++

        PayInterface.inst
                .querySharePay(input.shareRecordId, input.sign)
                .enqueueOn(NullUiContext, object : UiCallBack<SharePayQueryResponse> {
                    override fun onSuccessful(response: SharePayQueryResponse) {
                        // Statuses other than 2 and 3 leave the timer running for the next tick.
                        when (response.shareRecordStatus) {
                            2 -> {   //已支付
                                //更新用户信息
                                KKPayManager.refreshUserInfo()
                                val event = VipRechargeSucceedEvent()
                                event.setText(input.sourceId)
                                EventBus.getDefault().post(event)
                                //停止轮询，当前业务结束
                                timer?.stop()
                            }
                            3 -> {    //失败
                                timer?.stop()
                            }
                        }
                    }

                    override fun onFailure(e: NetException) {

                    }
                })
    }
}
