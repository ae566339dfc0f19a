/*
 * Handles the recharge-membership action on the pre-buy member layer. After recording a click, it
 * follows the configured action when directChargeType is 0. Otherwise it starts a direct
 * membership purchase by packing the good, the pay method, a JSON payTitle and tracking data into
 * PayTypeParam for PayStartBuilder. The KK-coin purchase path is inherited from
 * BaseComicPreLayerPresent.
 */
package com.cyvetec.pay.comic.layer.prelayer.prebuymember.present

import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.helper.ComicActionHelper
import com.cyvetec.pay.comic.layer.prelayer.BaseComicPreLayerPresent
import com.cyvetec.pay.comic.layer.prelayer.prebuymember.view.IPreBuyMemberPresentDelegate
import com.cyvetec.pay.comic.layer.track.ComicLayerTrack
import com.cyvetec.pay.comic.layer.track.param.ComicLayerTrackParam
import com.cyvetec.pay.tripartie.entry.builder.PayStartBuilder
import com.cyvetec.pay.tripartie.param.MemberRechargeTrackParam
import com.cyvetec.pay.tripartie.param.PayTypeParam
import com.cyvetec.pay.tripartie.param.VipSource

/**
 *
 * 充值会员
 *
 * */

class ComicPreBuyMemberPresent : BaseComicPreLayerPresent(), IPreBuyMemberPresentDelegate{
    override fun rechargeMemberOrAction(data: LayerData?, pageTarget: String?) {
        // Nothing happens, not even tracking, when data or its preChargeVipInfo is null.
        data?.let {layerData ->
            layerData.preComicBanner?.preChargeVipInfo?.let { preChargeVipInfo ->
                val trackParam = ComicLayerTrackParam()
                // pageTarget fills both the source and the target of the click event.
                trackParam.pageSource = pageTarget
                trackParam.pageTarget = pageTarget
                ComicLayerTrack.trackLayerClick(layerData,trackParam)
                if (preChargeVipInfo.directChargeType == 0) {
                    //非直冲时使用ACTION方式进行跳转，不携带Param
                    ComicActionHelper.launchNavAction(layerData, preChargeVipInfo.action, vipSource =  VipSource.VIP_SOURCE_VIP_PRE_BUY_MEMBER_LAYER.vipSource,
                            pageTarget = pageTarget, floatTipText = layerData.floatTipText)
                    // Because let is inline, this return exits rechargeMemberOrAction itself, so
                    // the direct-charge steps below are skipped.
                    return
                }
                //直冲方式
                val trackParamMemberTrack = MemberRechargeTrackParam().apply {
                    this.bottomBannerText = layerData.bottomBannerText
                    this.payNote = layerData.payNoteOrDefault
                    this.triggerPage = "ComicPage"
                }

                val param = PayTypeParam().apply {
                    // A missing goodBanner or goodId gives goodId 0.
                    goodId = preChargeVipInfo.goodBanner?.goodId ?: 0L
                    // directChargeType 2 maps to payMethod 0, and any other non-zero value, such
                    // as 1, maps to payMethod 1.
                    payMethod = if (preChargeVipInfo.directChargeType == 2) 0 else 1

                    // The purchase context travels as one JSON string built from this map, with
                    // source_type always set to 3.
                    payTitle = GsonUtil.toJson(mapOf(
                        "source_type" to 3,
                        "topic_id" to layerData.comicId,
                        "comic_id" to layerData.payTopicId,
                        "assign_info" to preChargeVipInfo.goodBanner?.assignInfo,
                        "sign" to preChargeVipInfo.goodBanner?.sign
                    ))
                    this.memberTrackParam = trackParamMemberTrack
                }
                // layerData.activity hosts the payment flow that PayStartBuilder starts.
                PayStartBuilder.startWithGood(layerData.activity, param)
            }
        }
    }
}
