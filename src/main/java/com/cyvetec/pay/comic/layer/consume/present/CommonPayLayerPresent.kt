/*
 * Presenter for a comic payment layer. It loads recharge tiers for the current batch, writes them
 * onto the shared LayerData and notifies the bound CommonPayListener. It also routes the layer's
 * buttons to login, coupon purchase, KKB purchase, the recharge flow, the recharge center or a
 * direct member payment. LayerData carries state between calls: getComicLayerGoods fills payTypes,
 * rechargeGoods, isChargeFlag and isSecondaryFlag, and the recharge branch of buyComicUseKKB and
 * startRecharge read them back. Until that request has succeeded, an iconType 2 or 3 batch falls
 * through to the free purchase or recharge center branches.
 */
package com.cyvetec.pay.comic.layer.consume.present

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.account.api.IKKAccountDataProvider
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindV
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.client.pay.abs.provider.internal.IPayAbsInnerService
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.manager.KKTrackAgent
import com.cyvetec.pay.comic.consume.present.ComicPayManager
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.consume.view.CommonPayPresentDelegate
import com.cyvetec.pay.comic.layer.helper.ComicActionHelper
import com.cyvetec.pay.comic.layer.track.ComicLayerTrack
import com.cyvetec.pay.comic.layer.track.param.ComicLayerTrackParam
import com.cyvetec.pay.comic.model.ComicLayerGoodsResponse
import com.cyvetec.pay.comic.util.buildPayParam
import com.cyvetec.pay.net.PayInterface
import com.cyvetec.pay.tripartie.param.KKbRechargeTrackParam
import com.cyvetec.pay.tripartie.param.MemberRechargeTrackParam
import com.cyvetec.pay.tripartie.param.MoneyPayType
import com.cyvetec.pay.tripartie.param.PaySource
import com.cyvetec.pay.tripartie.param.PayTypeParam
import com.cyvetec.pay.tripartie.param.RechargePage
import com.cyvetec.track.entity.RemoveAutoPaidModel

class CommonPayLayerPresent : BasePresent(), CommonPayPresentDelegate {

    /**
     * Bound to the view. When it is null, a tier response is dropped and LayerData is not updated,
     * because the field writes run inside the listener's run block.
     */
    @BindV
    var commonPayListener: CommonPayListener? = null

    /**
     * 获取充值档位列表
     */
    override fun getComicLayerGoods(layerData: LayerData) {
        // Returns silently when the user is not logged in, and also when the account provider
        // cannot be resolved, since a null result fails the != true check.
        if (ARouter.getInstance().navigation(IKKAccountDataProvider::class.java)?.isLoggedIn() != true) {
            return
        }
        val payData = layerData.commonPayInfo ?: return
        // 只有存在iconType为2的档位时才请求充值档位
        var mustShow = true
        val goods = arrayListOf<Int>()
        // Collects the current price of every batch item, in list order. Example: prices 100 and 0
        // with icon types 1 and 2 give goods [100, 0] and set mustShow to false.
        val paymentArray = payData.batchPayList?.run {
            val array = IntArray(size)
            this.forEachIndexed { index, item ->
                array[index] = item.getCurrentPrice()
                goods.add(item.getCurrentPrice())
                if (item.getIconType() == 2) {
                    mustShow = false
                }
            }
            array
        }
        // No network call is made for a missing or empty batch list, or when no item has iconType
        // 2.
        if (paymentArray == null || paymentArray.isEmpty() || mustShow) {
            return
        }
        val call =
            PayInterface.inst.getComicLayerGoods(layerData.comicId, GsonUtil.toPrettyJsonLegacy(goods))
        val back = object : UiCallBack<ComicLayerGoodsResponse> {
            // Failures are ignored, so LayerData keeps whatever recharge fields it already had.
            override fun onFailure(exception: NetException) {
            }

            override fun onSuccessful(data: ComicLayerGoodsResponse) {
                handleGoodsResponse(data)
            }

            private fun handleGoodsResponse(data: ComicLayerGoodsResponse) {
                if (Utility.isEmpty(data.recharges)) {
                    return
                }
                // 取最后一个rechargeType为1的档位
                val selectItem = data.recharges?.lastOrNull {
                    it?.rechargeType == 1
                } ?: return
                commonPayListener?.run {

                    layerData.run {
                        rechargeGoods = selectItem.rechargeGoods
                        payTypes = selectItem.payTypes
                        isChargeFlag = data.isLimitRecharge()
                        // A null wallet-frozen value counts as not frozen.
                        isSecondaryFlag = data.isWalletFrozen() ?: false
                        payDesc = data.rechargeActivity?.comicBuyTips

                    }
                    onLayerDataReady(layerData)
                }

            }

        }
        // The callback is delivered against the view's uiContext, which may be null if no view is
        // attached.
        call.enqueueWith(back, mvpView?.uiContext)
    }

    override fun trackRemoveAutoPaid() {
        // The event model is cast to RemoveAutoPaidModel, and the flag is set before track so that
        // the event carries it.
        val model = KKTrackAgent.getInstance().getModel(EventType.RemoveAutoPaid)
        (model as RemoveAutoPaidModel).removeAutoPaid = true
        KKTrackAgent.getInstance().track(EventType.RemoveAutoPaid)
    }

    /**
     * 底部VIP banner点击事件
     */
    override fun bottomVipBannerClick(data: LayerData?) {
        data ?: return
        // Only the first bottom banner of the selected batch item is used. If there is no selected
        // item, no text info or no banner, nothing happens.
        val bottomBanner = data.selectBatchItem?.getTextInfo()?.bottomVipBanners?.getOrNull(0) ?: return
        // A directChargeType of 0 opens the banner's action. Any other value starts a payment
        // directly.
        if (bottomBanner.directChargeType == 0) {
            // 打开跳转页面
            ComicActionHelper.launchNavAction(
                data,
                bottomBanner.action,
                buttonName = "底部强提示按钮",
                pageName = "底部强提示按钮"
            )
        } else {
            // 直接支付
            val memberRechargeTrackParam = MemberRechargeTrackParam()
                .apply {
                    bannerText = data.bottomBannerText
                    pageName = "底部强提示按钮"
                    pageTarget = "ComicPage"
                }

            val kkbRechargeTrackParam = KKbRechargeTrackParam().apply {
                activityId = data.bottomBannerText
                memberType = "底部强提示按钮"
                productName = "ComicPage"
            }

            val payTypeParam = PayTypeParam().apply {
                goodId = bottomBanner.goodId
                // A directChargeType of 2 maps to payMethod 0, and every other non-zero value maps
                // to 1.
                payMethod = if (bottomBanner.directChargeType == 2) 0 else 1
                // Here topic_id is filled from comicId and comic_id from payTopicId.
                payTitle = GsonUtil.toJson(
                    mapOf(
                        "source_type" to 3,
                        "topic_id" to data.comicId,
                        "comic_id" to data.payTopicId,
                        "third_activity" to bottomBanner.thirdActivity
                    )
                )
                memberTrackParam = memberRechargeTrackParam
                kkbTrackParam = kkbRechargeTrackParam
            }

            // If the pay service cannot be resolved, the safe call makes the click do nothing.
            ARouter.getInstance().navigation(IPayAbsInnerService::class.java)?.startPay(
                data.activity, payTypeParam, null
            )
        }

    }

    /**
     * 优惠券购买
     */
    override fun payByCoupon(data: LayerData?) {
        data ?: return
        val comicDataForPay = data.commonPayInfo ?: return
        // Report data is looked up by comicId here. buildPayParam is called on a nullable
        // receiver, so it runs even when the creator or its report data is null.
        val payParam = comicDataForPay.toComicPayParam(false, data.payTopicId)
        (data.payLayerCreator?.getReportData(comicDataForPay.comicId)).buildPayParam(payParam)
        payParam.errorMessage = data.payNoteOrDefault
        payParam.sessionKey = data.bottomBannerText
        // The pay parameters are built from commonPayInfo, but the comic data passed in is
        // data.comicDataForPay.
        ComicPayManager.payComicByCoupon(
            data.payLayerCreator,
            data.comicDataForPay,
            payParam,
        )
    }

    /**
     * 正常的通过KKB购买漫画的流程
     */
    override fun buyComicByKKB(
        data: LayerData?, buttonName: String, isDiscounted: Boolean
    ) {
        buyComicUseKKB(data, buttonName, isDiscounted)
    }

    private fun buyComicUseKKB(
        data: LayerData?, payButtonText: String, isDiscounted: Boolean
    ) {
        data ?: return
        val commonPayInfo = data.commonPayInfo
        val comicDataForPay = data.comicDataForPay
        val payLayerCreator = data.payLayerCreator
        val selectBatchItem = commonPayInfo?.getSelectBatchItem()
        // iconType 1 opens login. Types 2 and 3 either recharge or buy. Type 4 buys with KKB
        // directly. Any other value, or a missing selected item, does nothing.
        when (selectBatchItem?.getIconType()) {
            1 -> {
                val iKKAccountOperation =
                    ARouter.getInstance().navigation(IKKAccountOperation::class.java)
                iKKAccountOperation?.openLogin(payLayerCreator?.baseActivity)
            }
            3, 2 -> {
                val rechargeGoodItems = data.payTypes
                val rechargeGoodItem = data.selectedRechargeGood
                // The recharge flow runs only when tiers are loaded and the type is 3, or the type
                // is 2 with a non-zero price. Example: iconType 2 at price 0 skips to the free
                // purchase branch, and a missing tier with price 50 opens the recharge center.
                if (rechargeGoodItems != null && rechargeGoodItem != null && (selectBatchItem!!.getIconType() == 3
                            || selectBatchItem.getIconType() == 2 && selectBatchItem.getCurrentPrice() != 0)) {
                    startRecharge(data, payButtonText)
                    // The event is reported even if startRecharge returned early because comic
                    // data or the selected good was missing.
                    ARouter.getInstance().navigation(IPayAbsInnerService::class.java)
                        ?.reportEvent(payButtonText)
                } else if (selectBatchItem!!.getCurrentPrice() == 0) {
                    // commonPayInfo is non-null here, because selectBatchItem was read from it.
                    val comicPayParam = commonPayInfo!!.toComicPayParam(true, data.payTopicId)
                    comicPayParam.isDiscounted = isDiscounted
                    comicPayParam.isCanBuy = false
                    data.payLayerCreator?.getReportData(data.payTopicId)?.let {
                        it.buildPayParam(
                            comicPayParam,
                            data.selectBatchItem
                        )
                    }
                    // With no pay layer creator, the purchase dialog defaults to shown.
                    val showPayDialog = payLayerCreator?.shouldInterceptPay(data.payTopicId) ?: true
                    comicPayParam.isShowDialog = showPayDialog
                    comicPayParam.errorMessage = data.payNoteOrDefault
                    comicPayParam.sessionKey = data.bottomBannerText
                    ComicPayManager.payComicByKkb(
                        payLayerCreator,
                        comicDataForPay,
                        comicPayParam
                    )
                } else {
                    ComicActionHelper.launchRechargeCenter(mvpView.ctx, data)
                }
            }
            4 -> {
                // The same KKB purchase as the free-price branch above, but with no tier or price
                // checks.
                val comicPayParam = commonPayInfo!!.toComicPayParam(true, data.payTopicId)
                comicPayParam.isCanBuy = false
                comicPayParam.isDiscounted = isDiscounted
                data.payLayerCreator?.getReportData(data.payTopicId)?.let {
                    it.buildPayParam(
                        comicPayParam,
                        data.selectBatchItem
                    )
                }
                val showPayDialog = payLayerCreator?.shouldInterceptPay(data.payTopicId) ?: true
                comicPayParam.isShowDialog = showPayDialog
                comicPayParam.errorMessage = data.payNoteOrDefault
                comicPayParam.sessionKey = data.bottomBannerText
                ComicPayManager.payComicByKkb(
                    payLayerCreator,
                    comicDataForPay,
                    comicPayParam
                )
            }
        }
    }

    override fun payActionContainCouponBuy(data: LayerData?, payButtonText: String, isDiscounted: Boolean) {
        data ?: return
        val commonPayInfo = data.commonPayInfo
        val comicData = data.comicDataForPay
        val payLayerCreator = data.payLayerCreator
        // VIP new-privilege layers go through the coupon purchase with report data keyed by
        // comicId. Every other layer follows the normal KKB flow.
        if (commonPayInfo?.isVipNewPrivilegeLayer() == true) {
            val comicPayParam = commonPayInfo.toComicPayParam(false, data.payTopicId)
            payLayerCreator?.getReportData(commonPayInfo.comicId)?.let {
                it.buildPayParam(comicPayParam)
            }
            comicPayParam.errorMessage = data.payNoteOrDefault
            comicPayParam.sessionKey = data.bottomBannerText
            ComicPayManager.payComicByCoupon(
                payLayerCreator,
                comicData,
                comicPayParam
            )

        } else {
            buyComicUseKKB(data, payButtonText, isDiscounted)
        }
    }


    //打开金币充值页面
    private fun startRecharge(data: LayerData?, payButtonText: String) {
        data ?: return
        val rechargeGoodItem = data.selectedRechargeGood ?: return
        val rechargeGoodItems = data.payTypes
        val comicDataForPay = data.comicDataForPay ?: return
        // Serialized into payTitle, holding the chapter id as comic_id and the comic id as
        // topic_id.
        val extra = HashMap<String, Any>()
        val kkbTrackParam = KKbRechargeTrackParam()
        kkbTrackParam.useCoupon = true
        kkbTrackParam.productName = "ComicPage"
        kkbTrackParam.productId = "ComicPage"
        val payTypeParam = PayTypeParam()
        extra["comic_id"] = comicDataForPay.chapterId
        extra["topic_id"] = comicDataForPay.comicId
        kkbTrackParam.orderId = comicDataForPay.chapterTitle
        kkbTrackParam.payChannel = comicDataForPay.comicTitle
        payTypeParam.balance = comicDataForPay.comicId
        payTypeParam.rechargePage = RechargePage.COMIC_LAYER
        payTypeParam.moneyPayType = MoneyPayType.KKB_COMMON
        payTypeParam.payTitle = GsonUtil.toJson(extra)
        payTypeParam.rechargeGood = rechargeGoodItem
        payTypeParam.payMethod = 0
        payTypeParam.payTypes = rechargeGoodItems
        // Both flags come from the tier response: the limit-recharge flag controls the dialog, and
        // the wallet-frozen flag forces recharge.
        payTypeParam.showDialog = data.isChargeFlag
        payTypeParam.forceRecharge = data.isSecondaryFlag
        payTypeParam.paySource = PaySource.sourceCodeTwo
        payTypeParam.kkbTrackParam = kkbTrackParam
        // A pay result of 1 is tracked as an automatic buy. Any other result is tracked as a
        // manual one.
        payTypeParam.payResultAction = { result: Int ->
            val trackParam = ComicLayerTrackParam()
                .apply {
                    autoBuy = result == 1
                    pageSource = "购买BTN"
                    pageTarget = payButtonText
                }
            ComicLayerTrack.trackLayerClick(data, trackParam)
        }
        val iPayAbsInnerService = ARouter.getInstance().navigation(IPayAbsInnerService::class.java)
        iPayAbsInnerService.startPay(data.activity, payTypeParam, null)
    }


    override fun autoPayAction(data: LayerData?, isSelected: Boolean) {
        data ?: return
        // Only flips the reminder's selected state on the pay info. Nothing is sent until a later
        // purchase reads it.
        data.commonPayInfo?.autoPayReminder?.selected = isSelected
    }

}
