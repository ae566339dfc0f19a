/*
 * Drives the ad unlock flow of a comic pay layer. A click preloads an ad and polls with a timer
 * until it is ready, then opens it through the listener or shows a failure dialog. That dialog
 * calls back into this class to retry the poll or to fall back to coin payment or the recharge
 * center. The class also fetches recharge tip text, stores the auto-renew choice and reports its
 * removal. The failure dialog reference and the current polling timer are shared across calls, and
 * every result goes to the listener.
 */
package com.cyvetec.pay.comic.layer.ad.present

import com.cyvetec.client.library.pay.util.KKPayManager
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindV
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.manager.KKTrackAgent
import com.cyvetec.pay.comic.layer.ad.track.ComicLayerAdTrack
import com.cyvetec.pay.comic.layer.ad.view.ComicAdFailDialog
import com.cyvetec.pay.comic.layer.ad.view.ComicLayerPreAdPresentDelegate
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.helper.ComicActionHelper
import com.cyvetec.pay.comic.model.ComicLayerGoodsResponse
import com.cyvetec.pay.comic.consume.present.ComicPayManager
import com.cyvetec.pay.comic.util.buildPayParam
import com.cyvetec.pay.net.PayInterface
import com.cyvetec.track.entity.RemoveAutoPaidModel

/**
 * 漫画详情页预加载广告业务处理
 */
class ComicLayerPreAdLockPresent : BasePresent(), ComicLayerPreAdPresentDelegate {
    @BindV
    var comicLayerPreAdListener: ComicLayerPreAdListener? = null
    /**
     * Holds the polling timer of the latest query; each queryAdIsReady call replaces it, and
     * cancelTimer stops it.
     */
    private var tenSecondTimer: AdTimer? = null // 拉取广告倒计时
    private var twoMinteTimer: AdTimer? = null // 拉取广告失败2mint倒计时

    //广告加载失败dialog
    private var comicAdFailDialog: ComicAdFailDialog? = null

    /**
     * 撤销时，取消所有轮询
     */
    override fun cancelTimer() {
        tenSecondTimer?.cancel()
        twoMinteTimer?.cancel()
    }

    /**
     * 获取广告失败后点击按钮，调用预加载，若成功，隐藏广告失败窗口；若不成功，2分钟后恢复按钮状态
     */
    override fun clickFailButtonText(data: LayerData?) {
        data ?: return
        val failDialog = comicAdFailDialog
        // Only state 0 accepts a click. The state moves to 1 while polling and to 2 on failure,
        // then back to 0 when the 120000 ms timer finishes, so repeated taps start no parallel
        // polls. A ready ad dismisses the dialog instead.
        if (failDialog != null && failDialog.state == 0) {
            failDialog.state = 1

            queryAdIsReady(data) { ready: Boolean ->
                if (!ready) {
                    failDialog.state = 2
                    AdTimer(120000, 1000) { isFinish: Boolean ->
                        if (isFinish) {
                            failDialog.state = 0
                        }
                    }.start()

                } else {
                    failDialog.dismiss()
                }
            }
        }
    }

    /**
     * 点击广告按钮后，尝试拉取广告，每3s尝试一次，超时后不成功则显示拉取失败。
     *
     * @param callback 拉取结果回调
     */
    private fun queryAdIsReady(data: LayerData, callback: (Boolean) -> Unit) {
        val adType: Int = 4

        // The span is 12000 ms, polled at 3000 ms steps. Each non-final tick either opens the ad
        // once it can be shown or asks for another preload. The final callback records two track
        // events and reports callback(false).
        tenSecondTimer = AdTimer(12000, 3000) { isFinish: Boolean ->
            if (isFinish) {
                ComicLayerAdTrack.trackClickAd(false,
                    adType,
                    data)
                ComicLayerAdTrack.trackAdFail("\u672a\u8bf7\u6c42\u5230\u5e7f\u544a",
                    adType,
                    data)
                callback(false)

            } else {
                if (ComicLayerAdManager.canShowAd(data)) {
                    //展示广告
                    ComicLayerAdTrack.trackClickAd(true,
                        adType,
                        data)
                    comicLayerPreAdListener?.onPreAdEntrance(data, 4)
                    // 拉取成功 回调通知隐藏Dialog
                    callback(true)
                    // Cancelling after success ends the polling, so one query opens the entrance
                    // only once.
                    tenSecondTimer?.cancel()

                } else {
                    ComicLayerAdManager.preloadAd(data)
                }
            }
        }
        tenSecondTimer?.start()

    }

    /**
     * 广告失败转化为人工续订方式
     *
     */
    override fun clickFailLinkAction(data: LayerData?) {
        kkbPayAction(data)
    }

    /**
     * 获取商务转化弹窗样式数据
     *
     * @param layerData 查询参数  包含comicId, commonPayInfo
     */
    override fun loadRechargeTips(layerData: LayerData) {
        // No request is made for a logged-out user or when commonPayInfo is null.
        if (!KKPayManager.isLoggedIn()) {
            return
        }
        val comicId = layerData.comicId
        val info = layerData.commonPayInfo ?: return
        // Current prices are collected in batch list order and sent as one JSON array, so two
        // batch items give a two-element array. A null batch list sends an empty array.
        val priceList: MutableList<Any> = ArrayList()
        info.batchPayList?.let { batchList ->
            for (batchPayItem in batchList) {
                priceList.add(batchPayItem.getCurrentPrice())
            }
        }
        val call = PayInterface.inst.getComicLayerGoods(comicId, GsonUtil.toPrettyJsonLegacy(priceList))
        call.enqueueWith(object : UiCallBack<ComicLayerGoodsResponse> {
            override fun onSuccessful(o: ComicLayerGoodsResponse) {
                handleGoodsResponse(o)
            }

            fun handleGoodsResponse(comicLayerGoodsResponse: ComicLayerGoodsResponse) {
                // apply changes the caller's layerData itself, so payDesc stays on it, and it
                // becomes null when the response has no recharge activity. A failed request
                // changes nothing and notifies no one.
                comicLayerPreAdListener?.onPreAdLoaded(layerData.apply {
                    payDesc = comicLayerGoodsResponse.rechargeActivity?.comicBuyTips
                })
            }

            override fun onFailure(e: NetException) {
            }
        }, mvpView?.uiContext)
    }

    /**
     * 根据选中的批量购买项，使用KK币购买或跳转充值中心
     *
     */
    override fun kkbPayAction(data: LayerData?) {
        // The guard checks data.selectBatchItem, but the branch is chosen from the item selected
        // in commonPayInfo. A null or unlisted icon type does nothing.
        if (data == null || data.selectBatchItem == null) {
            return
        }
        val info = data.commonPayInfo
        val creator = data.payLayerCreator
        val selectBatchItem = info?.getSelectBatchItem()
        val pay = data.comicDataForPay
        when (selectBatchItem?.getIconType()) {
            4 -> {
                val manager = ComicPayManager
                // The coin path turns isCanBuy and isDiscounted off. It shows a dialog when there
                // is no creator or the creator intercepts this topic, and it dismisses the failure
                // dialog before paying.
                val param = info!!.toComicPayParam(true, data.payTopicId)
                param.isCanBuy = false
                param.isDiscounted = false
                val payLayerCreator = data.payLayerCreator
                val reportData =
                    if (payLayerCreator == null) null else payLayerCreator.getReportData(data.payTopicId)
                reportData.buildPayParam(param, data.selectBatchItem)
                param.isShowDialog = (
                    creator == null || creator.shouldInterceptPay(data.payTopicId)
                )
                param.errorMessage = data.payNoteOrDefault
                //点击转化  转化dialog消失
                comicAdFailDialog?.dismiss()
                manager.payComicByKkb(creator, pay, param)
            }
            3, 2, 1 -> ComicActionHelper.launchRechargeCenter(
                mvpView!!.ctx, data
            )
        }
    }

    /**
     * 点击广告按钮后触发的动作
     *
     */
    override fun advButtonClickAction(layerData: LayerData) {
        // The listener gets toggle false and result true before polling. It gets toggle true and
        // result false once the query reports, however it ends, and only a failed query opens the
        // failure dialog.
        comicLayerPreAdListener?.onPreAdToggle(false)
        comicLayerPreAdListener?.onPreAdResult(layerData, true)
        // Preloading before polling gives the first tick a chance to find the ad ready.
        ComicLayerAdManager.preloadAd(layerData)
        queryAdIsReady(layerData) { ready ->
            comicLayerPreAdListener?.onPreAdToggle(true)
            comicLayerPreAdListener?.onPreAdResult(layerData, false)
            if (!ready) {
                //展示拉取广告失败dialog
                showAdFailDialog(layerData)
            }
        }
    }

    private fun showAdFailDialog(data: LayerData?) {
        // No dialog is built when the activity is missing or invalid. Otherwise each call creates
        // a new dialog and replaces the stored reference that clickFailButtonText and kkbPayAction
        // act on.
        if (ActivityUtils.isActivityInvalid(data?.activity)) {
            return
        }
        comicAdFailDialog = ComicAdFailDialog(mvpView!!.ctx, data, this)
        comicAdFailDialog?.show()
    }

    /**
     * 自动续费更改协议 存储到数据
     *
     * @param data
     * @param autoPayWhite
     */
    override fun autoPayAction(data: LayerData?, autoPayWhite: Boolean) {
        // A null anywhere in this chain makes the call do nothing.
        data?.commonPayInfo?.autoPayReminder?.selected = autoPayWhite
    }

    /**
     * 去除自动续费功能，记录到埋点信息中
     *
     */
    override fun trackRemoveAutoPaid() {
        val model = KKTrackAgent.getInstance().getModel(EventType.RemoveAutoPaid) as RemoveAutoPaidModel
        // The flag is set on the shared model before track so the event carries it.
        model.removeAutoPaid = true
        KKTrackAgent.getInstance().track(EventType.RemoveAutoPaid)
    }
}
