/*
 * Handles a tap on the coin-pay text of the time-free comic layer. It tracks the click, then buys
 * the topic through ComicPayManager.payComicByKkb when the balance covers the current price, or
 * else opens the recharge center. All price, topic and report data come from the LayerData
 * argument. The recharge branch reads mvpView, so a view must be attached.
 */
package com.cyvetec.pay.comic.layer.timefree.present

import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.pay.comic.consume.param.ComicPayParam
import com.cyvetec.pay.comic.consume.present.ComicPayManager
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.helper.ComicActionHelper
import com.cyvetec.pay.comic.layer.timefree.model.SingleComicPriceInfo
import com.cyvetec.pay.comic.layer.timefree.view.TimeFreePresentDelegate
import com.cyvetec.pay.comic.layer.track.ComicLayerTrack
import com.cyvetec.pay.comic.layer.track.param.ComicLayerTrackParam
import com.cyvetec.pay.comic.util.buildPayParam

/**
 * Description : 限时免数据代理实现类
 *
 */

class ComicTimeFreePresent : BasePresent(), TimeFreePresentDelegate {
    var layerData : LayerData? = null
    /**
     * 处理kb支付的点击事件
     */
    override fun handlePayTextClick(data: LayerData?, payText: String?) {
        // With no layer data, nothing is tracked or paid.
        if (data == null) {
            return
        }
        val param = ComicLayerTrackParam()
        param.pageSource = "使用KK币购买"
        param.pageTarget = payText
        ComicLayerTrack.trackLayerClick(data, param)
        val singleComicPriceInfo: SingleComicPriceInfo? = data.singleComicPriceInfo
        // Without price info, needMoney stays 0 and bool stays false, so the flow goes to
        // recharge. Example: price 30 with balance 20 gives false, while price 0 gives true
        // whatever the balance.
        var needMoney = 0
        var bool = false
        if (singleComicPriceInfo?.priceInfo != null) {
            needMoney = singleComicPriceInfo.priceInfo?.currentPrice ?: 0
            bool = needMoney == 0 || singleComicPriceInfo.balance >= needMoney
        }
        if (bool) {
            val newVipPayParam = ComicPayParam()
            newVipPayParam.priceInfo = singleComicPriceInfo?.priceInfo
            newVipPayParam.businessType = "comic"
            newVipPayParam.comicIds = listOf(data.payTopicId)
            newVipPayParam.payTitle = payText
            newVipPayParam.isFromVip = false
            newVipPayParam.chapterCount = 0
            newVipPayParam.isShowCoupon = false
            newVipPayParam.balance = 0
            newVipPayParam.isCanBuy = false
            newVipPayParam.isDiscounted = singleComicPriceInfo?.autoPayStatus ?: false
            (data.payLayerCreator?.getReportData(data.payTopicId)).buildPayParam(newVipPayParam)
            singleComicPriceInfo?.fillPayParam(newVipPayParam)
            // With no pay layer creator, the pay dialog defaults to shown.
            newVipPayParam.isShowDialog = data.payLayerCreator?.shouldInterceptPay(data.payTopicId) ?: true
            newVipPayParam.activityId = singleComicPriceInfo?.comicbuyEncryptStr
            newVipPayParam.extraInfo = singleComicPriceInfo?.activityName
            newVipPayParam.errorMessage = data.payNoteOrDefault
            ComicPayManager.payComicByKkb(data.payLayerCreator, data.comicDataForPay, newVipPayParam)
        } else {
            // Reached when the balance is below the price or price info is missing.
            ComicActionHelper.launchRechargeCenter(mvpView.ctx, data)
        }
    }
}
