/*
 * Creates a friend-pay order on the server, then either shows it as a QR code or shares it to
 * WeChat, depending on the type passed in. In the QR case it stores the order's record id and sign
 * in the shared provider. It then polls the order status on its own timer until the order is paid
 * or failed, and records the outcome in resultEvent. If the screen stops without an outcome,
 * onStop hands the stored id and sign to QRCodeBgTimer so polling goes on in the background.
 */
package com.cyvetec.pay.qrcode

import android.text.TextUtils
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.util.KKPayManager
import com.cyvetec.comic.librarybusinesscomicbase.VipRechargeSucceedEvent
import com.cyvetec.comic.librarybusinesscomicbase.tracker.ClickButtonModel
import com.cyvetec.comic.rest.model.API.SharePayQueryResponse
import com.cyvetec.comic.rest.model.API.SharePayRechargeResponse
import com.cyvetec.library.arch.base.BaseMvpPresent
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.KKTimer
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.common.cloudconfig.ICloudConfigService
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.net.util.NullUiContext
import com.cyvetec.library.share.biz.CMShareInfo
import com.cyvetec.library.share.biz.ShareRequest
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.manager.KKTrackAgent
import com.cyvetec.pay.model.LaunchQRCodeAcData
import com.cyvetec.pay.net.PayInterface
import com.cyvetec.pay.tripartie.core.flow.PayFlowManager
import com.cyvetec.pay.tripartie.param.PayFlow
import org.greenrobot.eventbus.EventBus

/**
 * Description
 *@arch name: qr_code_charge_arch, view: com.cyvetec.pay.qrcode.QRCodeRechargeView
 */
class QRCodeRechargePresenter : BaseMvpPresent<QRCodeRechargeModule, QRCodeRechargeProvider>() {

    lateinit var qrCodeView: IQrCodeRechargeView

    private var pollTimer: KKTimer? = null
    /**
     * Stays NONE until a poll sees status 2 or 3; onStop reads it to decide whether background
     * polling is still needed.
     */
    var resultEvent = QRResultEvent.NONE

    /**
     * 获取朋友代付支付订单信息
     */
    fun createRechargeOrder(data: LaunchQRCodeAcData?, type: Int) {
        // Without launch data, no order is created and nothing is tracked.
        if (data == null) return
        // This map is serialized to JSON and sent in place of the pay info only when data.payInfo
        // is empty.
        val map = mutableMapOf<String, Any>()
        map["source_type"] = data.bannerSourceType
        map["topic_id"] = data.topicId.toInt()
        if (type == FRIEND_PAY_TYPE) {
            trackClick("好友代付")
        } else if (type == WECHAT_SHARE_TYPE) {
            trackClick("微信分享代付")
        }
        // The same type value goes into the request and later picks the branch in onSuccessful.
        PayInterface.inst
                .createShareRechargeOrder(data.paySource, data.goodType, data.goodId,
                        if(TextUtils.isEmpty(data.payInfo)) GsonUtil.toPrettyJsonLegacy(map)
                        else data.payInfo, type, data.trackInfo)
                .enqueue(object : UiCallBack<SharePayRechargeResponse> {
                    override fun onSuccessful(response: SharePayRechargeResponse) {
                        if (type == FRIEND_PAY_TYPE) {
                            // onStop later passes these fields to the background poller; they stay
                            // null until a friend-pay order succeeds.
                            this@QRCodeRechargePresenter.dataProvider.shareRecordId = response.shareRecordId
                            this@QRCodeRechargePresenter.dataProvider.sign = response.sign
                            qrCodeView?.showQrCode(response)
                            startPolling(response)
                        } else if (type == WECHAT_SHARE_TYPE) {
                            shareWechat(response)
                        } else {
                            LogUtil.logCallerWarn("type $type is not supported..")
                        }
                    }

                    override fun onFailure(e: NetException) {

                    }
                })

    }

    /**
     * 开始轮询查询朋友代付订单状态
     *
     * @param response 服务端下单返回
     */
    private fun startPolling(response: SharePayRechargeResponse) {
        // The poll period comes from cloud config in seconds, default 6; a value of 6 gives a
        // first query after 1000 ms and then one every 6000 ms.
        val defaultDuration = ARouter.getInstance().navigation(ICloudConfigService::class.java).getLong("kACKThirdPartyPayQuaryDuration", 6L)
        pollTimer = KKTimer()
                .setDelayAndPeriod(1000L, defaultDuration * 1000)
                .bindContext(uiContext)
                .setEmitter(object : KKTimer.OnTimeEmitter {
                    override fun onEmitter() {
                        queryRechargeStatus(response)
                    }
                })
        pollTimer?.start()
    }

    /**
     * 查询服务端订单状态
     */
    private fun queryRechargeStatus(response: SharePayRechargeResponse) {
        PayInterface.inst
                .querySharePay(response.shareRecordId, response.sign)
                .enqueueOn(NullUiContext, object : UiCallBack<SharePayQueryResponse> {
                    override fun onSuccessful(response: SharePayQueryResponse) {
                        // Only statuses 2 and 3 end polling; any other status, and any network
                        // failure, leaves the timer querying on its next tick.
                        when (response.shareRecordStatus) {
                            2 -> {    //已支付
                                EventBus.getDefault().post(QRResultEvent.SUCCESS)
                                val event = VipRechargeSucceedEvent()
                                // The success event carries the launch data's noticeType, the same
                                // value onStop gives the background poller as sourceId.
                                event.setText(dataProvider?.launchData?.noticeType)
                                EventBus.getDefault().post(event)
                                KKPayManager.refreshUserInfo()
                                resultEvent = QRResultEvent.SUCCESS
                                pollTimer?.stop()
                            }
                            3 -> {    //失败
                                resultEvent = QRResultEvent.FAIL
                                pollTimer?.stop()
                                EventBus.getDefault().post(QRResultEvent.FAIL)
                            }
                        }
                    }

                    override fun onFailure(e: NetException) {

                    }
                })
    }

    private fun trackClick(s: String) {
        // Fills the shared ClickButton model's button name and then tracks it, so the name has to
        // be set before track is called.
        val clickButtonModel = KKTrackAgent.getInstance().getModel(EventType.ClickButton) as ClickButtonModel
        clickButtonModel.ButtonName = s
        KKTrackAgent.getInstance().track(EventType.ClickButton)
    }

    /**
     * 分享到微信
     */
    fun shareWechat(response: SharePayRechargeResponse) {
        // Nothing is shown when the presenter has no context or the response has no WeChat share
        // content.
        if (context != null && response.wechatShare != null) {
            ShareRequest.Builder(context!!)
                    .addPlatforms(1)
                    .setShareInfo(CMShareInfo.Builder.newBuilder()
                            .setWx(response.wechatShare!!.shareTitle, response.wechatShare!!.shareDesc, response.wechatShare!!.shareImageUrl)
                            .copyWxToWb()
                            .copyWxToQq()
                            .copyQqToQzone()
                            .copyWxToWxTimeline()
                            .setDefaultLink(response.shareCodeUrl)
                            .build())
                    .show()
            trackClick("微信分享代付")
        }
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen switches the pay flow to ExitFriendPay whatever the result.
        PayFlowManager.switchFlow(PayFlow.ExitFriendPay)
        // With no result yet, polling moves to QRCodeBgTimer; if no friend-pay order was created,
        // the id and sign are null and startBgTimer does nothing.
        if (resultEvent == QRResultEvent.NONE) {
            QRCodeBgTimer.startBgTimer(PollingInput().apply {
                this.shareRecordId = this@QRCodeRechargePresenter.dataProvider.shareRecordId
                this.sign = this@QRCodeRechargePresenter.dataProvider.sign
                this.sourceId = this@QRCodeRechargePresenter.dataProvider.launchData?.noticeType ?: ""
            })
        }
    }

    override fun initArch() {
        super.initArch()
        QRCodeRechargePresenter_arch_binding(this)
    }

    /**
     * These values are passed as the type to createRechargeOrder and the order request, and they
     * select the branch taken on success.
     */
    companion object {
        @JvmField
        var WECHAT_SHARE_TYPE = 2 //微信分享代付
        @JvmField
        var FRIEND_PAY_TYPE = 3   //朋友支付
    }
}
