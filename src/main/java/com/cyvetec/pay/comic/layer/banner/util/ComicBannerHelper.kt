/*
 * Records show and click analytics for pay-layer banners and sends a banner click either to an ad
 * or to the banner's own navigation action. The show paths pair a BannerTrackData event with
 * ComicLayerTracker.trackPayPopup and, in some cases, a personality-price event. The click path,
 * handleBannerDisplay, posts a refresh event and logs the click. It then picks between
 * presenter.tryPlayAd and showBannerAction, and finally stores the click through
 * ComicLayerBannerDbManager.insertBanner in every case. vipSourceOf turns a position into the
 * VipSource value that every price event carries.
 */
package com.cyvetec.pay.comic.layer.banner.util

import com.cyvetec.pay.comic.event.RefreshPayLayerWhenStartEvent
import com.cyvetec.pay.comic.layer.ad.contract.ComicLayerAdContract
import com.cyvetec.pay.comic.layer.ad.present.ComicLayerAdManager
import com.cyvetec.pay.comic.layer.ad.track.ComicLayerAdTrack
import com.cyvetec.pay.comic.layer.base.model.BannerTrackData
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.consume.model.PictureBanner
import com.cyvetec.pay.comic.layer.consume.model.PriorityBanner
import com.cyvetec.pay.comic.layer.helper.ComicActionHelper
import com.cyvetec.pay.comic.layer.track.ComicLayerTrack
import com.cyvetec.pay.comic.layer.track.param.ComicLayerTrackParam
import com.cyvetec.pay.kkb.track.present.RechargeRequestForTrack
import com.cyvetec.pay.personality.PersonalityPriceTrack
import com.cyvetec.pay.tracker.ComicLayerTracker
import com.cyvetec.pay.tripartie.param.VipSource
import org.greenrobot.eventbus.EventBus

object ComicBannerHelper {
    /**
     * Reports position 0 to trackPayPopup. The price event is sent only for payPopupType 3, and it
     * reads the first picture banner from layerData rather than the pictureBanner argument.
     */
    fun trackBannerShow(layerData: LayerData?, pictureBanner: PictureBanner?, traceId: String? = null) {
        BannerTrackData.trackFloatOperation(layerData, pictureBanner, traceId)
        ComicLayerTracker.trackPayPopup(layerData, 0)
        // A null layerData gives null, which is not equal to 3, so no price event is sent.
        if (layerData?.payPopupType == 3) {
            trackPictureBannerPrice(layerData, false)
        }
    }

    fun trackBannerWithPosition(layerData: LayerData?, bannerSize: Int, traceId: String?) {
        BannerTrackData.trackBottomStrongTip(layerData, bannerSize, traceId)
        ComicLayerTracker.trackPayPopup(layerData, bannerSize)
    }

    /**
     * bannerPosition feeds trackPayPopup and also vipSourceOf. Position 1 gives the top-banner
     * source, 2 the bottom one, and any other value gives 0.
     */
    fun showPriorityBanner(bannerPosition: Int, layerData: LayerData?, priorityBanner: PriorityBanner?) {
        BannerTrackData.trackPriorityBanner(layerData, bannerPosition, priorityBanner)
        ComicLayerTracker.trackPayPopup(layerData, bannerPosition)
        trackPersonalityPrice(priorityBanner, bannerPosition, layerData, false)
    }

    fun trackBannerPosition(layerData: LayerData?, bannerPosition: Int) {
        BannerTrackData.trackDiscountCardJump(layerData, bannerPosition)
    }

    fun trackBannerAlternate(layerData: LayerData?, bannerSize: Int, traceId: String?) {
        BannerTrackData.trackDiscountCardTag(layerData, bannerSize, traceId)
        ComicLayerTracker.trackPayPopup(layerData, bannerSize)
    }

    /**
     * Handles a click on a top (payType 1) or bottom strip banner. Any payType other than 1 gets
     * the bottom label.
     */
    fun handleBannerDisplay(banner: PriorityBanner?, payType: Int, comicLayerModel: LayerData?, presenter:ComicLayerAdContract.Presenter?) {
        EventBus.getDefault().post(RefreshPayLayerWhenStartEvent())
        ComicLayerTrackParam().let {
            it.pageSource = (if (payType == 1) "顶部通栏运营位" else "底部通栏运营位")
            // With a null banner or title this becomes the literal string "null", because Kotlin's
            // nullable toString returns "null".
            it.pageTarget = banner?.title.toString()
            it.payType = payType
            ComicLayerTrack.trackLayerClick(comicLayerModel, it)
        }
        val adTrackData = comicLayerModel?.layerAdTrackData
        // Navigation runs only when the model and its ad track data both exist and hasAdAtPosition
        // returns false. A null model or null ad data takes the ad branch, which passes null on to
        // tryPlayAd.
        if (comicLayerModel == null || adTrackData == null || adTrackData.hasAdAtPosition(comicLayerModel.comicId, payType)) {
            ComicLayerAdTrack.trackClickAd(ComicLayerAdManager.canShowAd(comicLayerModel), payType, comicLayerModel)
            presenter?.tryPlayAd(comicLayerModel, payType)
        } else {
            showBannerAction(banner, payType, comicLayerModel)
        }
        //不论点击了什么，都插入一条
        ComicLayerBannerDbManager.insertBanner(payType, banner, comicLayerModel)
    }

    private fun showBannerAction(banner: PriorityBanner?, payType: Int, comicLayerModel: LayerData?) {
        // Source 116 is used only for a top banner whose isTextTypeTwelve is true. Every other
        // case uses -3.
        val source = if (payType == 1 && banner?.isTextTypeTwelve() == true) {
            116
        } else {
            -3
        }
        ComicActionHelper.launchNavAction(
            comicLayerModel,
            banner?.action,
            null,
            comicLayerModel?.payNoteOrDefault,
            vipSourceOf(payType),
            banner?.title,
            null,
            source
        )
        // A fixed position of 1 is passed, so vipSourceOf always yields the top-banner source for
        // this click event, whatever payType was.
        trackPersonalityPrice(banner, 1, comicLayerModel, true)
    }

    /**
     * Sends the show or click price event for a priority banner. A missing layerData leaves both
     * ids at 0L.
     */
    private fun trackPersonalityPrice(priorityBanner: PriorityBanner?, bannerPosition: Int, layerData: LayerData?, click: Boolean) {
        PersonalityPriceTrack.trackPriceMktSystem(
            priorityBanner?.title,
            vipSourceOf(bannerPosition),
            click,
            priorityBanner?.personalityHitResult,
            RechargeRequestForTrack().also {
                it.topicId = layerData?.comicId ?: 0L
                it.comicId = layerData?.payTopicId ?: 0L
            }
        )
    }

    fun trackPictureBannerPrice(layerData: LayerData?, click: Boolean) {
        // Takes the first picture banner, or null if the list is absent or empty. With null, the
        // text, hit result and both tips become null.
        val pictureBanner = layerData?.commonPayInfo?.pictureBanner?.getOrNull(0)
        PersonalityPriceTrack.trackPriceMktSystem(
            ComicActionHelper.formatText(pictureBanner?.topTipOne, pictureBanner?.topTipSecond),
            vipSourceOf(0),
            click,
            pictureBanner?.personalityHitResult,
            RechargeRequestForTrack().also {
                it.topicId = layerData?.comicId ?: 0L
                it.comicId = layerData?.payTopicId ?: 0L
            }
        )
    }

    /**
     * Maps 1 to top banner, 2 to bottom banner and 0 to float picture. Any other value yields 0.
     */
    private fun vipSourceOf(payType: Int) = when(payType) {
        1 -> VipSource.VIP_SOURCE_LAYER_TOP_BANNER.vipSource
        2 -> VipSource.VIP_SOURCE_LAYER_BOTTOM_BANNER.vipSource
        0 -> VipSource.VIP_SOURCE_LAYER_FLOAT_PIC.vipSource
        else -> 0
    }
}
