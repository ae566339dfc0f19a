/*
 * Handles the "use KK coins" click on a pre-purchase layer. It first records a click event, then
 * branches on the first batch item's icon type to open login, open the recharge center, or build a
 * pay parameter from the layer's common pay info and pass it to ComicPayManager.
 * ComicPreBuyMemberPresent inherits this path.
 */
package com.cyvetec.pay.comic.layer.prelayer

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.pay.comic.consume.present.ComicPayManager
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.helper.ComicActionHelper
import com.cyvetec.pay.comic.layer.track.ComicLayerTrack
import com.cyvetec.pay.comic.layer.track.param.ComicLayerTrackParam
import com.cyvetec.pay.comic.util.buildPayParam

/**
 *
 * 各种pre_layer的基类
 *
 * */

open class BaseComicPreLayerPresent : BasePresent(), IComicPreLayerPresent {
    override fun singleComicBuyByKkb(data: LayerData?, pageTarget: String?) {
        val trackParam = ComicLayerTrackParam()
        trackParam.pageSource = "使用KK币购买"
        trackParam.pageTarget = pageTarget
        // Tracking runs before the branch, so the click is recorded even when data is null or the
        // icon type matches no case and nothing else happens.
        ComicLayerTrack.trackLayerClick(data, trackParam)

        val commonPayInfo = data?.commonPayInfo
        val payLayerCreator = data?.payLayerCreator
        val comicDataForPay = data?.comicDataForPay
        // icon type of the first batch item: 1 login, 2/3 recharge center, 4 pay with KKB
        when (data?.commonPayInfo?.batchPayList?.getOrNull(0)?.getIconType()) {
            1 -> {
                ARouter.getInstance().navigation(IKKAccountOperation::class.java)
                    ?.openLogin(payLayerCreator?.baseActivity)
            }
            2, 3 -> {
                // This branch is reached only through a non-null data, which is why data is used
                // without a safe call.
                ComicActionHelper.launchRechargeCenter(data.activity, data)
            }
            4 -> {
                // securityParam is null when commonPayInfo is null, and payComicByKkb then
                // receives null. Otherwise isCanBuy and isDiscounted are always forced to false.
                val securityParam = commonPayInfo?.toComicPayParam(true, data.payTopicId)?.apply {
                    isCanBuy = false
                    isDiscounted = false
                    (data.payLayerCreator?.getReportData(data.payTopicId)).buildPayParam(this, data.selectBatchItem)
                    // With no payLayerCreator, isShowDialog defaults to true.
                    isShowDialog = payLayerCreator?.shouldInterceptPay(data.payTopicId) ?: true
                    errorMessage = data.payNoteOrDefault
                    this.sessionKey = data.bottomBannerText
                }
                ComicPayManager.payComicByKkb(payLayerCreator, comicDataForPay, securityParam)
            }
        }
    }
}
