/*
 * Builds a three-step retain chain for the comic page's back press: a coupon-granting step, then a
 * use-coupon step, then a common retain step, each handing the press on when it declines.
 * loadRetainCouponData fetches the server's retain settings and writes them into the shared
 * LayerData, which the chain steps read later. processBackPress first checks the global
 * RetainCouponHelper gate, then passes the data to the head of the chain. Destroy callbacks go out
 * to all three steps.
 */
package com.cyvetec.pay.comic.layer.coupon.present

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.common.buildconfig.IBuildConfigService
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.net.util.NullUiContext
import com.cyvetec.pay.comic.back.BackProcessor
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.coupon.model.IsVipCounpon
import com.cyvetec.pay.comic.layer.couponretain.present.ComicUseCouponRetainPresent
import com.cyvetec.pay.comic.layer.retain.helper.ComicRetainHelper
import com.cyvetec.pay.comic.layer.retain.present.ComicRetainPresent
import com.cyvetec.pay.comic.listener.RetainCouponHelper
import com.cyvetec.pay.net.PayInterface

/**
 * 漫画页底部弹层挽留弹窗 发优惠券
 * !!!注*: 仅处理挽留弹窗发券所有逻辑。
 *
 * 责任链模式
 * vipCoupon ==> couponRetain ==> commonRetain
 */
class ComicRetainCouponPresent : BasePresent(), IComicRetainCoupon {

    /**
     * Holds every step so that onActivityDestroy can reach all of them; init fills each entry.
     */
    private val retainPresentList = ArrayList<BackProcessor?>()
    private var vipCouponPresent: ComicVipCouponPresent? = null
    private var useCouponRetainPresent: ComicUseCouponRetainPresent? = null
    private var commonRetainPresent: ComicRetainPresent? = null

    init {
        // Runs before the steps are created, so each new chain starts with the shared shown flag
        // cleared.
        ComicRetainHelper.isShown = false
        vipCouponPresent = ComicVipCouponPresent()//发券挽留
        useCouponRetainPresent = ComicUseCouponRetainPresent()//使用券挽留
        commonRetainPresent = ComicRetainPresent()//常规挽留
        retainPresentList.add(vipCouponPresent)
        retainPresentList.add(useCouponRetainPresent)
        retainPresentList.add(commonRetainPresent)
        //责任链，挽留降级
        vipCouponPresent?.setNextProcessor(useCouponRetainPresent)
        useCouponRetainPresent?.setNextProcessor(commonRetainPresent)
    }

    /**
     * 请求是否有优惠券
     */
    override fun loadRetainCouponData(layerData: LayerData) {
        val isDebugBuild =
            ARouter.getInstance().navigation(IBuildConfigService::class.java)?.isDebugBuild() ?: false
        // Debug builds skip the request, so the LayerData retain fields keep their earlier values.
        if (isDebugBuild) {
            return
        }
        PayInterface.inst
            .isVipCouponAssign(
                comicId = layerData.comicId,
                topicId = layerData.payTopicId,
                launchType = 0,
                popupSource = ComicRetainClickUtil.getRetainTypeCode(layerData)
            ).setSilent(true)
            .enqueueWith(object : UiCallBack<IsVipCounpon> {
                override fun onSuccessful(response: IsVipCounpon) {
                    //更新拦截间隔
                    RetainCouponHelper.instance.retainIntervalMillis = response.intervalTime
                    //updateVipCoupon
                    layerData.vipCouponData?.apply {
                        setHasCoupon(response.hasCoupon)
                        couponActivityId = response.activityId
                    }
                    //updateUseCouponRetain
                    layerData.useCouponRetainData?.setUseCouponRetain(response.useCouponRetainList?.getOrNull(0))

                    layerData.retainNativeData?.let {
                        it.detail = response.retainmentDetail?.getOrNull(0)
                        it.isShowing = response.hasRetainment
                    }
                }

                // On failure the LayerData is left unchanged.
                override fun onFailure(e: NetException) {
                }
            }, NullUiContext)
    }

    override fun processBackPress(data: LayerData?): Boolean? {
        // Either condition stops the whole chain, the common retain included, and returns false
        // without asking any step.
        if (RetainCouponHelper.instance.retainShowed
            || RetainCouponHelper.instance.isRetainInGrantWindow(currentRetainType)
        ) {
            LogUtil.logTagged(
                "RetainCouponHelper",
                "the ComicLayerPage has not retainCoupon, because vipRechargePage  had showed or the ComicLayerPage had showed in ${RetainCouponHelper.instance.retainIntervalMillis} second"
            )
            return false
        }
        // 从此处开始依次交给挽留责任链处理
        return vipCouponPresent?.processBackPress(data) ?: false
    }


    override fun onDestroy() {
        super.onDestroy()
        onActivityDestroy()
    }

    override fun onActivityDestroy() {
        retainPresentList.forEach { it?.onActivityDestroy() }
    }

    /**
     * Always 0 here; processBackPress checks this type against the grant window.
     */
    open val currentRetainType: Int
        get() {
            return 0
        }

}
