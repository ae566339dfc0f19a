/*
 * Runs comic purchases for a pay layer. Coupon, KKB, activity and topic-batch requests each go
 * through PayInterface, and their results go out as EventBus events, toasts and dialogs. In the
 * three creator-based flows, startPay and endPay wrap each request: they post start and end events
 * and toggle the creator's loading. startPay also records an attempt count per creator and per id
 * in payCountMap. On network failure, handleErrorResponse turns the error code into a toast or a
 * confirm dialog, often choosing by that attempt count, and postPayFailed announces the failure.
 * The topic batch flow instead runs its own loading and result dialogs from TopicLayerData.
 */
package com.cyvetec.pay.comic.consume.present

import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.util.LongSparseArray
import android.widget.Toast
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.API.ComicPayResultByCoupon
import com.cyvetec.comic.rest.model.API.ComicPayResultResponse
import com.cyvetec.comic.topicnew.event.TimeUpEvent
import com.cyvetec.comic.ui.listener.IPayLayerCreator
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.biz.zz.award.api.provider.external.IKKAwardApiExternalService
import com.cyvetec.library.businessbase.listener.OnConfirmListener
import com.cyvetec.library.businessbase.util.DialogUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.firstNotEmpty
import com.cyvetec.library.client.pay.abs.R
import com.cyvetec.library.client.pay.api.provider.external.IKKMemberService
import com.cyvetec.library.client.pay.api.provider.other.IKKPayService
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.ui.KKDialog
import com.cyvetec.library.ui.loading.IKKLoading
import com.cyvetec.library.ui.loading.KKLoadingBuilder
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.modularization.constant.KKBizConstant
import com.cyvetec.pay.comic.api.ComicDataForPay
import com.cyvetec.pay.comic.consume.param.ComicPayParam
import com.cyvetec.pay.comic.event.ComicPaySucceedEvent
import com.cyvetec.pay.comic.event.EndComicPayEvent
import com.cyvetec.pay.comic.event.KkbPayEvent
import com.cyvetec.pay.comic.event.PayComicFailedEvent
import com.cyvetec.pay.comic.event.RefreshPayLayerImmediatelyEvent
import com.cyvetec.pay.comic.event.StartComicPayEvent
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.base.present.BaseComicLayerManager
import com.cyvetec.pay.comic.layer.consume.model.NewBatchPayItem
import com.cyvetec.pay.comic.layer.consume.model.NewComicPayInfo
import com.cyvetec.pay.comic.util.ComicPayUtil
import com.cyvetec.pay.comic.util.buildPayParam
import com.cyvetec.pay.layer.data.TopicLayerData
import com.cyvetec.pay.net.PayInterface
import com.cyvetec.pay.tracker.ComicPayTracker
import org.greenrobot.eventbus.EventBus
import java.util.WeakHashMap

/**
 * 漫画购买管理
 */
object ComicPayManager {
    /**
     * Written only by startPay, which sets it to true, and endPay, which sets it back to false.
     * Because this is a singleton, the flag is shared by every creator.
     */
    private var payInProgress = false
    //<comicId> 支付次数
    private var payCountMap = WeakHashMap<IPayLayerCreator, LongSparseArray<Int>>()

    /**
     * Adds one attempt for the id under this creator and does nothing for a null creator. For
     * example, three calls for id 7 leave the count at 3.
     */
    private fun increasePayCount(creator: IPayLayerCreator?, comicId: Long) {
        // A missing inner array is created already holding 1 for this id, and the function leaves
        // early so the id is not counted twice.
        creator?.let { creatorLegal ->
            if (payCountMap[creatorLegal] == null) {
                payCountMap[creatorLegal] = LongSparseArray<Int>().apply {
                    put(comicId, 1)
                }
                return@let
            }
            val valueList: LongSparseArray<Int>? = payCountMap[creatorLegal]
            valueList?.let {
                // Checks for null before incrementing, because the boxed Int read by get is null
                // for an id that has not been seen yet.
                if (it.get(comicId) != null) {
                    it.put(comicId, it.get(comicId) + 1)
                } else {
                    it.put(comicId, 1)
                }
            }
        }
    }

    /**
     * Returns true when this creator has an array and the id's count is 0 or 1, meaning the first
     * attempt. It returns false for a null creator, a creator with no array, or a count of 2 or
     * more. Because startPay increments before the request, a failure on the first try sees a
     * count of 1 and returns true.
     */
    private fun isPayCountSingle(creator: IPayLayerCreator?, comicId: Long): Boolean {
        creator?.let { creatorLegal ->
            if (payCountMap[creatorLegal] != null) {
                val count = payCountMap[creatorLegal]?.get(comicId) ?: 0
                return count <= 1
            }
        }
        // Reached both for a null creator and for a creator with no recorded attempts.
        return false
    }

    /**
     * 根据付费信息使用免费券购买漫画
     *
     * @param comicData  所在页面数据层
     * @param payInfo    付费信息
     */
    fun payComicWithInfo(creator: IPayLayerCreator, comicData: ComicDataForPay, payInfo: NewComicPayInfo?) {
        // A null payInfo does nothing. Otherwise it builds a non-batch param for the current
        // chapter, adds the creator's report data and pays by coupon.
        payInfo?.let { info ->
            info.toComicPayParam(false, comicData.chapterId).apply {
                isCanBuy = true
                creator.getReportData(info.comicId).buildPayParam(this)
                payComicByCoupon(creator, comicData, this)
            }
        }
    }

    /**
     * Builds a batch param and pays with KKB. Setting isDiscounted true and isShowDialog false
     * feeds the auto_pay and source fields that payComicByKkb sends.
     */
    fun payBatchWithInfo(creator: IPayLayerCreator, comicData: ComicDataForPay, payInfo: NewComicPayInfo?) {
        payInfo?.let { info ->
            info.toComicPayParam(true, comicData.chapterId).apply {
                isCanBuy = true
                isDiscounted = true
                isShowDialog = false
                creator.getReportData(info.comicId)?.let { buyReportData ->
                    buyReportData.buildPayParam(this)
                }
                payComicByKkb(creator, comicData, this)
            }
        }
    }

    /**
     * 漫画支付结果追踪
     *
     * @param couponType 免费券支付类型
     */
    private fun trackPayResult(context: Context?, comicData: ComicDataForPay, payResponse: ComicPayResultResponse?, comicPayParam: ComicPayParam?, couponType: Int, fromActivity: Boolean) {
        // Always reports with the fixed false and null trailing arguments, so these calls never
        // pass the last two options of trackComicPay.
        ComicPayTracker.trackComicPay(context, comicData, payResponse, comicPayParam, couponType, fromActivity, false, null)
    }

    /**
     * 使用免费券购买漫画
     */
    fun payComicByCoupon(creator: IPayLayerCreator?, comicData: ComicDataForPay?, payParam: ComicPayParam?) {
        // Any null argument skips the request entirely: no loading is shown and no event is
        // posted.
        if (payParam == null || comicData == null || creator == null) {
            return
        }
        val comicIds = mutableListOf<Long>()
        comicIds.add(comicData.chapterId)
        // The animation type is derived from whether the creator intercepts pay for this chapter,
        // and it is sent as the request's last argument.
        val animationType = ComicPayUtil.getAnimationType(creator.shouldInterceptPay(comicData.chapterId))
        // Status 1 marks a coupon payment in KkbPayEvent. The same value is passed to
        // postComicPaySucceed on success.
        startPay(creator, comicData.chapterId, 1)
        // setCancelOnDestroy together with the activity passed to enqueueWith ties the call to the
        // page, so it can be cancelled when the page is destroyed.
        PayInterface.inst
            .getCouponPayResult(comicData.comicId, comicData.chapterId, "comic", animationType)
            .setCancelOnDestroy(true)
            .enqueueWith(object : UiCallBack<ComicPayResultByCoupon> {
                override fun onSuccessful(payResponse: ComicPayResultByCoupon) {
                    // endPay runs first on both outcomes, so loading is cleared even when the
                    // response reports no consumption.
                    endPay(creator, comicData.chapterId)
                    // A response that does not report consumption only shows a failure toast. No
                    // failed event is posted, and the pay count is left as it is.
                    if (payResponse.isConsumeStatus) {
                        if (payResponse.toastText.isNotEmpty()) {
                            KKToast.factory.makeTextWithDuration(payResponse.toastText, Toast.LENGTH_SHORT).show()
                        }
                        KKBizConstant.setFlag(true)
                        // Coupon results are tracked without a pay response; the coupon type comes
                        // from the coupon result instead.
                        trackPayResult(creator.getBaseActivity(), comicData, null, payParam, payResponse.couponType, false)
                        postComicPaySucceed(comicData.comicId, payParam, 1)
                    } else {
                        UIUtil.showToastResIdWithDuration(R.string.comic_pay_failure, Toast.LENGTH_SHORT)
                    }
                }

                override fun onFailure(e: NetException) {
                    endPay(creator, comicData.chapterId)
                    // The error code decides what the user sees. postPayFailed then always
                    // announces the failure, whichever dialog or toast was chosen.
                    handleErrorResponse(e.code, creator, comicData, payParam)
                    postPayFailed(payParam, creator, comicData.chapterId)
                }
            }, creator.getBaseActivity())
    }

    /**
     * 使用KKB购买漫画
     */
    fun payComicByKkb(creator: IPayLayerCreator?, comicData: ComicDataForPay?, payParam: ComicPayParam?, from: Int = 1) {
        // Any null argument skips the request, as in the coupon flow. The from parameter is not
        // read in this body.
        if (payParam == null || comicData == null || creator == null) {
            return
        }
        // Status 2 marks a KKB payment and is also passed to the success event.
        startPay(creator, comicData.chapterId, 2)
        // buildPayParams takes alternating keys and values. If the pay service cannot be resolved,
        // an empty map is sent. Null ids and tokens become empty strings, and auto_pay is sent as
        // the text "true" or "false".
        PayInterface.inst.getComicPayResultResponse(
            ARouter.getInstance().navigation(IKKPayService::class.java)?.buildPayParams(
                "target_id", comicData.chapterId.toString(),
                "auto_pay", "" + payParam.isDiscounted,
                "source", "${ComicPayUtil.getAnimationType(payParam.isShowDialog)}",
                "comicbuy_encrypt_str", payParam.activityId ?: "",
                "spend_coupon_id", payParam.skuId ?: "",
                "spend_coupon_record_id", payParam.payToken ?: ""
            ) ?: mapOf()
        )
            .setCancelOnDestroy(true)
            .enqueueWith(object : UiCallBack<ComicPayResultResponse> {
                override fun onSuccessful(resp: ComicPayResultResponse) {
                    endPay(creator, comicData.chapterId)
                    // An unsuccessful result stops here after the toast, so it is neither tracked
                    // nor posted as success or failure.
                    if (!resp.isPaySuccess) {
                        UIUtil.showToastResIdWithDuration(R.string.comic_pay_failure, Toast.LENGTH_SHORT)
                        return
                    }
                    // Marks the chapter as bought in the pay layer before any toast or event, so
                    // listeners see the updated state.
                    creator.payLayerApi?.updateBuyState(comicData.chapterId, false)
                    //首次开通自动折扣购买
                    if (resp.isFirstAutoPay) {
                        ComicPayUtil.showFirstAutoPayToast(creator.getBaseActivity())
                    } else {
                        // Chooses the first non-empty text among rpAssignTip, then buyToast, then
                        // the default success string.
                        val rpAssignTip = resp.rpAssignTip.firstNotEmpty(resp.buyToast.firstNotEmpty(UIUtil.getStringById(R.string.comic_pay_success)))
                        KKToast.factory
                            .makeTextWithDuration(rpAssignTip, Toast.LENGTH_SHORT)
                            .apply {
                                // '#' separates segments that alternate between two colors. For
                                // "a#b#c", a and c (even indexes) get the first color and b (odd
                                // index) gets the second.
                                rpAssignTip.split('#').forEachIndexed { index, segment ->
                                    val color = if (index % 2 == 0) 0xFFFFFFFF else 0xFFFFE120
                                    appendColoredText(segment, color.toInt())
                                }
                                setLayoutStyle(1)
                                // 会员展示专享角标
                                if (ARouter.getInstance().navigation(IKKMemberService::class.java)?.isMember(Global.getContext()) == true) {
                                    setIcon(UIUtil.getDrawableById(R.drawable.ic_members_my_small))
                                }
                            }.show()
                    }
                    //追踪KKB购买
                    trackPayResult(creator.getBaseActivity(), comicData, resp, payParam, 0, false)
                    // postComicPaySucceed receives the comic id here, not the chapter id.
                    postComicPaySucceed(comicData.comicId, payParam, 2)

                    // Opens award tab 3 after every successful KKB purchase, whichever toast
                    // branch was taken.
                    ARouter.getInstance().navigation(IKKAwardApiExternalService::class.java)?.openAwardTab(3)
                }

                override fun onFailure(e: NetException) {
                    endPay(creator, comicData.chapterId)
                    handleErrorResponse(e.code, creator, comicData, payParam)
                    postPayFailed(payParam, creator, comicData.chapterId)
                }
            }, creator.getBaseActivity())
    }

    /**
     * 从专题页使用KKB批量购买，结果至少在一秒后展示
     */
    fun payComicByKkb(topicLayerData: TopicLayerData, comicPayParam: ComicPayParam) {
        // Without an activity nothing is shown or requested.
        val activity = topicLayerData.activity ?: return
        // Made non-cancelable, so the user cannot dismiss the loading while the purchase is in
        // flight.
        val loading: IKKLoading = KKLoadingBuilder.NormalLoadingBuilder(activity)
            .setCancelable(false)
            .setTitle("正在购买")
            .build()
        loading.show()
        val startTime = System.currentTimeMillis()
        // Uses target_id "0" and a fixed source "3". No auto_pay field is sent, unlike the chapter
        // flow.
        PayInterface.inst.getComicPayResultResponse(
            ARouter.getInstance().navigation(IKKPayService::class.java)?.buildPayParams(
                "target_id", "0",
                "comicbuy_encrypt_str", comicPayParam.activityId ?: "",
                "source", "3",
                "spend_coupon_id", comicPayParam.skuId ?: "",
                "spend_coupon_record_id", comicPayParam.payToken ?: ""
            ) ?: mapOf()
        )
            .setCancelOnDestroy(true)
            .enqueueWith(object : UiCallBack<ComicPayResultResponse> {
                override fun onSuccessful(response: ComicPayResultResponse) {
                    // Holds the result until at least one second after the request started. For
                    // example, a 300 ms response waits 700 ms more, while a 1200 ms response gives
                    // -200 and is shown at once.
                    val delay = 1000 - (System.currentTimeMillis() - startTime)
                    // A delay of exactly 0 still goes through postDelayed, only with no wait.
                    if (delay >= 0L) {
                        ThreadPoolUtils.postDelayed(Runnable {
                            loading.dismiss()
                            paySuccessFromTopic(topicLayerData, response, comicPayParam)
                        }, delay)
                    } else {
                        loading.dismiss()
                        paySuccessFromTopic(topicLayerData, response, comicPayParam)
                    }
                }

                override fun onFailure(e: NetException) {
                    // Failures skip the one-second minimum and close the loading at once.
                    loading.dismiss()
                    payError(topicLayerData)
                }
            }, activity)
    }

    /**
     * Reports the purchase and announces the bought ids. When the response is a success, it marks
     * the batch item paid and shows a result dialog.
     */
    private fun paySuccessFromTopic(topicLayerData: TopicLayerData, response: ComicPayResultResponse, comicPayParam: ComicPayParam) {
        val context: Context? = topicLayerData.activity
        val comicDataForPay = ComicDataForPay()
        // The tracking record carries the topic id as comicId and the pay info's comicId as
        // chapterId, or 0 when there is no pay info.
        comicDataForPay.comicId = topicLayerData.topicId
        comicDataForPay.chapterId = topicLayerData.payInfo?.comicId ?: 0L
        // Tracking and the success event below run before isPaySuccess is checked, so they fire
        // for any response.
        trackPayResult(context, comicDataForPay, response, comicPayParam, 0, false)
        val selectBatchItem: NewBatchPayItem? = topicLayerData.payInfo?.getSelectBatchItem()
        val comicIds = ArrayList<Long>()
        // Falls back to an empty id list when no batch item is selected or it has no ids.
        if (!Utility.isEmpty(selectBatchItem?.getComicIds())) {
            comicIds.addAll(selectBatchItem!!.getComicIds()!!)
        }
        EventBus.getDefault().post(ComicPaySucceedEvent(comicIds))
        // Only a successful response marks the item paid and shows the dialog. The count shown is
        // the item's batchCount, or 0 without an item.
        if (response.isPaySuccess) {
            selectBatchItem?.markPaid()
            val message = SpannableString(
                "已成功购买" + (selectBatchItem?.batchCount ?: 0) + "话，快去享用吧！\n" + "（已跳过临时免费的章节）"
            )
            topicLayerData.activity?.let { activity ->
                KKDialog.Builder(activity)
                    .setTitle("购买成功")
                    .setMessage(message)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setNegativeText("关闭")
                    .setPositiveButton("去看漫画") { dialog, _ ->
                        dialog.dismiss()
                        // The positive button opens the pay service for this topic, with zero,
                        // empty and null values for every other argument.
                        ARouter.getInstance().navigation(IKKPayService::class.java)
                            ?.openPayWithSource(activity, "", null, topicLayerData.topicId, 0L, null, 0, "", false)
                    }
                    .show()
            }
        }
    }

    private fun payError(topicLayerData: TopicLayerData) {
        // Posts the failure with an empty id list, because the topic flow has no chapter ids at
        // hand here.
        EventBus.getDefault().post(PayComicFailedEvent(ArrayList<Long>()))
        topicLayerData.activity?.let { activity ->
            KKDialog.Builder(activity)
                .setTitle("购买失败")
                .setMessage("遇到了一点小问题，请稍后再试")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setConfirmButton("确定", true) { kkDialog, _ ->
                    kkDialog.dismiss()
                }
                .show()
        }
    }

    /**
     * Shows an informational dialog that only closes itself. A null activity does nothing.
     */
    fun showNoneComicBuyDialog(activity: Activity?) {
        activity?.let {
            KKDialog.Builder(it)
                .setTitle("暂无可购买章节")
                .setMessage("全部章节都已收入囊中，没有可购买的章节啦")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setConfirmButton("确定", true) { kkDialog, _ ->
                    kkDialog.dismiss()
                }
                .show()
        }
    }

    /**
     * Posts the success event first and a TimeUpEvent right after, in that order, for every
     * success path in this object.
     */
    fun postPaySucceedEvent(event: ComicPaySucceedEvent) {
        EventBus.getDefault().post(event)
        EventBus.getDefault().post(TimeUpEvent())
    }

    /**
     * Called before each creator-based request. It counts the attempt first, so
     * handleErrorResponse later sees this try included.
     */
    private fun startPay(creator: IPayLayerCreator?, comicId: Long, payStatus: Int) {
        creator?.let {
            payInProgress = true
            increasePayCount(creator, comicId)
            // Whether the pay layer is showing is captured at start and sent in
            // StartComicPayEvent.
            val isDialog = BaseComicLayerManager.isLayerShowing(creator)
            EventBus.getDefault().post(StartComicPayEvent(isDialog))
            EventBus.getDefault().post(KkbPayEvent(comicId, true).apply {
                setStatus(payStatus)
            })
            creator.toggleLoading(true, true,comicId)
        }
    }

    /**
     * Undoes startPay's loading and progress flag and posts EndComicPayEvent. It does not touch
     * the attempt counts.
     */
    private fun endPay(creator: IPayLayerCreator?, comicId: Long) {
        creator?.let {
            payInProgress = false
            EventBus.getDefault().post(EndComicPayEvent())
            creator.toggleLoading(false, true, comicId)
        }
    }

    /**
     * 活动购买漫画
     */
    fun payActivityComicByKkb(creator: IPayLayerCreator?, comicData: ComicDataForPay?, payParam: ComicPayParam?) {
        // Any null argument skips the request, as in the other creator flows.
        if (payParam == null || comicData == null || creator == null) {
            return
        }
        // Status 3 marks an activity purchase and is also passed to the success event.
        startPay(creator, comicData.chapterId, 3)
        // Sends the activity id, the animation type from isShowDialog, and isCanBuy.
        PayInterface.inst.getComicActivityPayResultResponse(payParam.activityId, ComicPayUtil.getAnimationType(payParam.isShowDialog), payParam.isCanBuy)
            .setCancelOnDestroy(true)
            .enqueueWith(object : UiCallBack<ComicPayResultResponse> {
                override fun onSuccessful(resp: ComicPayResultResponse) {
                    endPay(creator, comicData.chapterId)
                    // The two checks on isPaySuccess are exclusive, so exactly one of the success
                    // path and the failure toast runs.
                    if (resp.isPaySuccess) {
                        val rpAssignTip = resp.rpAssignTip.firstNotEmpty(resp.buyToast.firstNotEmpty(UIUtil.getStringById(R.string.comic_pay_success)))
                        UIUtil.showToastTextWithDuration(rpAssignTip, Toast.LENGTH_SHORT)
                        trackPayResult(creator.getBaseActivity(), comicData, resp, payParam, 0, false)
                        postComicPaySucceed(comicData.comicId, payParam, 3)
                    }
                    if (!resp.isPaySuccess) {
                        UIUtil.showToastResIdWithDuration(R.string.comic_pay_failure, Toast.LENGTH_SHORT)
                    }
                }

                override fun onFailure(ex: NetException) {
                    endPay(creator, comicData.chapterId)
                    handleErrorResponse(ex.code, creator, comicData, payParam)
                    postPayFailed(payParam, creator, comicData.chapterId)
                }
            }, creator.getBaseActivity())
    }

    /**
     * The first argument is stored with setChapterId, and callers here pass comicData.comicId.
     * param.comicIds must not be null, or the !! throws. A null param posts nothing.
     */
    fun postComicPaySucceed(chapterId: Long, param: ComicPayParam?, payStatus: Int) {
        param?.let {
            postPaySucceedEvent(ComicPaySucceedEvent(it.comicIds!!, it.isCanBuy).apply {
                this.setChapterId(chapterId)
                this.setPayStatus(payStatus)
            })
        }
    }

    /**
     * A null param posts nothing. Otherwise it posts the failed ids, which may be null, and a
     * KkbPayEvent with false and the pay title.
     */
    fun postPayFailed(param: ComicPayParam?, creator: IPayLayerCreator, comicId: Long) {
        param?.let {
            EventBus.getDefault().post(PayComicFailedEvent(it.comicIds))
            EventBus.getDefault().post(KkbPayEvent(comicId, false, it.payTitle))
        }
    }

    /**
     * Does nothing unless creator, payParam and comicData are all non-null. Codes not listed below
     * fall back to the generic failure toast.
     */
    private fun handleErrorResponse(errorCode: Int, creator: IPayLayerCreator?, comicData: ComicDataForPay?, payParam: ComicPayParam?, pageType: Int = 1) {
        creator?.let { creatorLegal ->
            payParam?.let { payParamLegal ->
                comicData?.let { comicDataLegal ->
                    when (errorCode) {
                        3 -> UIUtil.showToastResIdWithDuration(R.string.comic_pay_failure, Toast.LENGTH_SHORT)
                        40020 -> showRefreshPayLayerSingleConfirmDialog(creatorLegal, R.string.error_code_40020)
                        10001 -> {
                            // On the first attempt the purchase is treated as already done: a
                            // toast is shown and success is posted with status 0. On a repeat
                            // attempt a dialog is shown instead. Either way the layer is hidden
                            // just after.
                            if (isPayCountSingle(creator, comicDataLegal.chapterId)) {
                                UIUtil.showToastResIdWithDuration(R.string.comic_pay_paid, Toast.LENGTH_SHORT)
                                postComicPaySucceed(comicDataLegal.comicId, payParamLegal, 0)
                            } else {
                                showSingleConfirmDialog(creatorLegal, R.string.alert_content_comic_freed, null)
                            }
                            // The layer is hidden with isLayerSkipped false, for this creator and
                            // comic data.
                            val layerData = LayerData()
                            layerData.payLayerCreator = creator
                            layerData.isLayerSkipped = false
                            layerData.comicDataForPay = comicDataLegal
                            BaseComicLayerManager.hide(layerData)
                        }
                        10004 -> {
                            // A dialog is shown only when the param allows buying, no layer is
                            // showing and this is the first attempt. Every other case gets a
                            // toast. The pay layer is refreshed in all cases.
                            if (payParamLegal.isCanBuy && !BaseComicLayerManager.isLayerShowing(creatorLegal)) {
                                if (isPayCountSingle(creator, comicDataLegal.chapterId)) {
                                    showSingleConfirmDialog(creatorLegal, R.string.alert_content_price_changed, null)
                                } else {
                                    UIUtil.showToastResIdWithDuration(R.string.comic_pay_price_changed, Toast.LENGTH_SHORT)
                                }
                             }else{
                                 UIUtil.showToastResIdWithDuration(R.string.comic_pay_price_changed, Toast.LENGTH_SHORT)
                            }
                            postRefreshPayLayerImmediately()
                        }
                        10005 -> {
                            // Same choice as the branch above, with a different message pair, and
                            // a refresh in all cases.
                            if (payParamLegal.isCanBuy && !BaseComicLayerManager.isLayerShowing(creatorLegal)) {
                                if (isPayCountSingle(creator, comicDataLegal.chapterId)) {
                                    showSingleConfirmDialog(creatorLegal, R.string.alert_content_comic_freed, null)
                                } else {
                                    UIUtil.showToastResIdWithDuration(R.string.error_code_10005, Toast.LENGTH_SHORT)
                                }
                            }else{
                                UIUtil.showToastResIdWithDuration(R.string.error_code_10005, Toast.LENGTH_SHORT)
                            }
                            postRefreshPayLayerImmediately()
                        }
                        10024,
                        10025 -> {
                            showRefreshPayLayerSingleConfirmDialog(creatorLegal, R.string.error_code_10024)
                        }
                        10002 -> {
                            // VIP-originated payments get a dialog that refreshes the pay layer.
                            // Others get a dialog whose confirm finishes the activity.
                            if (payParamLegal.isFromVip) {
                                showRefreshPayLayerSingleConfirmDialog(creatorLegal, R.string.error_code_10007)
                            } else {
                                showSingleConfirmDialog(creatorLegal, R.string.comic_pay_failure_comic_not_exist, null)
                            }

                        }
                        10007 -> showRefreshPayLayerSingleConfirmDialog(creatorLegal, R.string.error_code_10007)
                        10008 -> showRefreshPayLayerSingleConfirmDialog(creatorLegal, R.string.error_code_10008)
                        // Confirming finishes the creator's activity, if there is one.
                        10009 -> showSingleConfirmDialog(creatorLegal, R.string.error_code_10009, Runnable {
                            creatorLegal.getBaseActivity()?.finish()
                        })

                        10010 -> showRefreshPayLayerSingleConfirmDialog(creatorLegal, R.string.error_code_10010)
                        10011 -> showRefreshPayLayerSingleConfirmDialog(creatorLegal, R.string.error_code_10011)
                        11003 ->
                            // 余额变化
                            showSingleConfirmDialog(creatorLegal, R.string.alert_content_balance_changed, Runnable {
                                postRefreshPayLayerImmediately()
                            })
                        11004 ->
                            // 日消费超限
                            showSingleConfirmDialog(creatorLegal, R.string.out_of_daily_pay, null)
                        11005 ->
                            // 消费冻结
                            showSingleConfirmDialog(creatorLegal, R.string.account_frozen, null)
                        11028 -> showRefreshPayLayerSingleConfirmDialog(creatorLegal, R.string.error_code_11028)
                        11029 -> showRefreshPayLayerSingleConfirmDialog(creatorLegal, R.string.error_code_11029)
                        11030 -> showRefreshPayLayerSingleConfirmDialog(creatorLegal, R.string.error_code_11030)
                        else -> {
                            UIUtil.showToastResIdWithDuration(R.string.comic_pay_failure, Toast.LENGTH_SHORT)
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a confirm dialog whose confirm only refreshes the pay layer and leaves the page open.
     */
    fun showRefreshPayLayerSingleConfirmDialog(creator: IPayLayerCreator, errorRes: Int) {
        showSingleConfirmDialog(creator, errorRes, Runnable {
            postRefreshPayLayerImmediately()
        })
    }

    /**
     * With a null runnable, confirming finishes the creator's activity. Otherwise it only runs the
     * runnable. Callers choose between closing the page and staying by passing null or a runnable.
     */
    private fun showSingleConfirmDialog(creator: IPayLayerCreator?, errorRes: Int, onConfirmRunnable: Runnable?) {
        DialogUtils.showConfirmDialogByResId(
            creator?.getBaseActivity(), errorRes, object : OnConfirmListener {
                override fun onConfirm() {

                    if (onConfirmRunnable == null) {
                        creator?.getBaseActivity()?.run {
                            finish()
                        }
                        return
                    }
                    onConfirmRunnable.run()
                }
            }
        )
    }

    /**
     * Asks pay-layer listeners to reload at once. This is used after price, free-status, balance
     * and other state-change errors.
     */
    private fun postRefreshPayLayerImmediately() {
        EventBus.getDefault().post(RefreshPayLayerImmediatelyEvent())
    }
}
