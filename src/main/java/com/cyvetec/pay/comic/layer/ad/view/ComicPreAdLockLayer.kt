/*
 * Shows a chapter unlock layer that offers two ways in: watch an ad, or pay with KK coins. It also
 * shows a balance and recharge link, an auto-buy toggle and a picture or ad text banner.
 * onBindLayerData fills every view from one LayerData, records ad tracking for entrance 4 and asks
 * the ad presenter to show an ad. Later, the presenter calls back through the
 * ComicLayerPreAdListener methods to switch the ad button between loading and ready, enable it,
 * play ads and show the recharge text. Clicks are routed through a single onClick, which tracks
 * each click and then hands the action to the delegate, the ad presenter or ComicActionHelper.
 */
package com.cyvetec.pay.comic.layer.ad.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.cyvetec.client.library.pay.R
import com.cyvetec.client.library.pay.util.KKPayManager
import com.cyvetec.library.businessbase.mvp.IBindP
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.pay.comic.layer.ad.contract.ComicLayerAdContract
import com.cyvetec.pay.comic.layer.ad.model.AdInfoResponse
import com.cyvetec.pay.comic.layer.ad.present.ComicLayerAdManager
import com.cyvetec.pay.comic.layer.ad.present.ComicLayerAdPresent
import com.cyvetec.pay.comic.layer.ad.present.ComicLayerPreAdListener
import com.cyvetec.pay.comic.layer.ad.present.ComicLayerPreAdLockPresent
import com.cyvetec.pay.comic.layer.ad.track.AdTrackMetaData
import com.cyvetec.pay.comic.layer.ad.track.ComicLayerAdTrack
import com.cyvetec.pay.comic.layer.banner.util.ComicBannerHelper
import com.cyvetec.pay.comic.layer.banner.view.ComicLayerTopBanner
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.base.view.BaseLayer
import com.cyvetec.pay.comic.layer.consume.model.PictureBanner
import com.cyvetec.pay.comic.layer.helper.ComicActionHelper
import com.cyvetec.pay.comic.layer.prelayer.pretimefree.model.AdBannerWordInfo
import com.cyvetec.pay.comic.layer.retain.helper.ComicRetainHelper
import com.cyvetec.pay.comic.layer.track.ComicLayerTrack
import com.cyvetec.pay.comic.layer.track.param.ComicLayerForceTrackParam
import com.cyvetec.pay.comic.layer.track.param.ComicLayerTrackParam
import com.cyvetec.pay.member.util.KKVipManager
import com.cyvetec.pay.tripartie.param.VipSource
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.utils.setDrawableLeft
import kotlinx.android.synthetic.main.comic_pay_pre_adv_lock_member.view.*

/**
 * 开启广告锁后的章节解锁浮层
 */
class ComicPreAdLockLayer(context: Context) : BaseLayer(context), View.OnClickListener, ComicLayerPreAdListener {

    // Both presenters are bound through @IBindP and stay nullable, so every call goes through ?.
    // and does nothing if binding has not happened.
    @IBindP(ComicLayerPreAdLockPresent::class)
    var delegate: ComicLayerPreAdPresentDelegate? = null

    @IBindP(ComicLayerAdPresent::class)
    var adPresent: ComicLayerAdContract.Presenter? = null

    // Listeners are attached once at construction. The style override must run after inflation,
    // because it changes the inflated views.
    init {
        inflate(context, R.layout.comic_pay_pre_adv_lock_member, this)
        advButtonLayout.setOnClickListener(this)
        payButtonLayout.setOnClickListener(this)
        mAutoPayView.setOnClickListener(this)
        goRechargeView.setOnClickListener(this)

        payCaptionBg.setOnClickListener(this)
        balance.setOnClickListener(this)
        highLightText.setOnClickListener(this)
        captionText.setOnClickListener(this)
        updateButtonStyles()
        addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {

            }

            // Cancels the delegate's timer when the view leaves the window, so the timer cannot
            // keep running for a layer that is no longer shown.
            override fun onViewDetachedFromWindow(v: View?) {
                delegate?.cancelTimer()
            }
        })
    }

    // Restyles the buttons and the auto-pay checkbox only for non-VIP users; VIP users keep the
    // styles from the layout file.
    private fun updateButtonStyles() {
        if (!KKVipManager.isUserVip(context)) {
            advButtonLayout.background = UIUtil.getDrawableById(R.drawable.bg_pay_btn)
            payButtonLayout.background = UIUtil.getDrawableById(R.drawable.bg_comic_adv_pay_button)
            payButtonText.setTextColor(UIUtil.getColorById(R.color.color_FF751A))
            mAutoPayView.setDrawableLeft(UIUtil.getDrawableById(R.drawable.pay_comic_checkbox_no_member))
        }
    }

    // Binding order matters. onPreAdResult(data, false) puts the ad button into its ready state
    // with prices, and the ad tracking entry for entrance 4 is stored before tryShowAd is called.
    // The track flag count is bumped last, once per bind.
    override fun onBindLayerData(data: LayerData) {
        delegate?.loadRechargeTips(data)
        bindBannerViews(data)
        bindTopBanner(data)
        onPreAdResult(data, false)
        bindBalanceAndAutoPay(data)
        data.layerAdTrackData.insertOrUpdate(4, AdTrackMetaData().apply {
            this.adInfo = data.preComicBanner?.advViewInfo
            success = ComicLayerAdManager.canShowAd(data)
            this.shown = true
            this.entrance = 4
        }, data)
        adPresent?.tryShowAd(data, data.preComicBanner?.advViewInfo as AdInfoResponse?, 4)
        data.incrementTrackFlagCount()
    }

    override fun getTopCoverLayout(): ViewGroup? {
        return layout_pay_caption
    }

    override fun getNoticeType(): String {
        return "广告弹窗"
    }

    // Returns at once when TeenageAspect.isClickAllowed reports true. Otherwise it sets
    // ComicRetainHelper.isShown to true before any branch; only the auto-pay branch sets it back
    // to false.
    override fun onClick(view: View?) {
        if (TeenageAspect.isClickAllowed(view)) {
            return
        }
        ComicRetainHelper.isShown = true
        LogUtil.e("ComicRetainCouponCommon", " clickCannotShowRetainDialog ComicPreAdLockLayer true ")
        when (view?.id) {
            R.id.advButtonLayout -> {
                ComicLayerTrack.trackLayerClick(layerData, ComicLayerTrackParam().apply {
                    pageSource = "看广告免费读"
                    pageTarget = layerData?.preComicBanner?.advViewInfo?.btnText.toString()
                })
                // The click is tracked first, so a null layerData still records the click but then
                // returns without starting the ad action.
                delegate?.advButtonClickAction(layerData ?: return)
            }

            R.id.payButtonLayout -> {
                ComicLayerTrack.trackLayerClick(layerData, ComicLayerTrackParam().apply {
                    pageSource = "切换使用KK币支付"
                    pageTarget = layerData?.preComicBanner?.advViewInfo?.btnPayText.toString()
                }, ComicLayerForceTrackParam())
                val commonCommonPayInfo = layerData?.commonPayInfo
                // KK coin payment needs layerData, its commonPayInfo and a selected batch item; if
                // any is missing, the click is tracked but nothing is paid.
                if (layerData == null || commonCommonPayInfo == null || commonCommonPayInfo.getSelectBatchItem() == null) {
                    return
                }
                delegate?.kkbPayAction(layerData)
            }

            R.id.mAutoPayView -> {
                // The selection is flipped before anything else, so the tracking text and
                // autoPayAction both see the new state. For example, unchecking calls
                // trackRemoveAutoPaid and tracks "取消自动购买下一话".
                mAutoPayView.isSelected = !mAutoPayView.isSelected
                if (!mAutoPayView.isSelected) {
                    delegate?.trackRemoveAutoPaid()
                }

                ComicLayerTrack.trackLayerClick(layerData, ComicLayerTrackParam().apply {
                    pageSource = if (mAutoPayView.isSelected) "自动购买下一话" else "取消自动购买下一话"
                    pageTarget = pageSource
                })

                delegate?.autoPayAction(layerData, mAutoPayView.isSelected)
                ComicRetainHelper.isShown = false
            }

            R.id.goRechargeView, R.id.balance -> {
                ComicLayerTrack.trackLayerClick(layerData, ComicLayerTrackParam().apply {
                    pageSource = "充值"
                    pageTarget = goRechargeView.text.toString()
                })
                ComicActionHelper.launchRechargeCenter(context, layerData)
            }
            R.id.highLightText, R.id.captionText, R.id.payCaptionBg -> {
                trackClick("浮层提示文案")
            }
        }
    }

    // When an ad banner text is in use, a click on the caption counts as an ad click for entrance
    // 4 and tries to play an ad. Otherwise it follows the first picture banner's action and tracks
    // a layer click with payType 0, using the caption text shown on screen.
    private fun trackClick(pageSource: String) {
        if (hasAdBannerWord(layerData)) {
            ComicLayerAdTrack.trackClickAd(ComicLayerAdManager.canShowAd(layerData), 4, layerData)
            adPresent?.tryPlayAd(layerData, 4)
        } else {
            handleBannerAction()
            ComicLayerTrack.trackLayerClick(layerData, ComicLayerTrackParam().apply {
                pageTarget = ComicActionHelper.formatText(highLightText.text?.toString(), captionText.text?.toString())
                this.pageSource = pageSource
                payType = 0
            })
        }
    }

    private fun handleBannerAction() {
        // Takes only the first picture banner's action; a missing list or action is passed on as
        // null.
        ComicActionHelper.launchNavAction(layerData, layerData?.preComicBanner?.picTextBanners?.getOrNull(0)?.action, vipSource = VipSource.VIP_SOURCE_VIP_PRE_AD_LOCK_LAYER.vipSource)
    }

    override fun onPreAdToggle(open: Boolean) {
        advButtonLayout.isEnabled = open
    }

    // The banner show is tracked after the texts are bound, because the tracked text is read back
    // from highLightText and captionText.
    private fun bindBannerViews(data: LayerData) {

        val picTextBanner = data.preComicBanner?.picTextBanners?.getOrNull(0)
        loadImageOrDefault(picTextBanner?.girlPicture, payCaptionBg)
        if (hasAdBannerWord(data)) {
            bindAdBannerText(data.preComicBanner?.adBannerWordInfo)
        } else {
            bindPictureBanner(picTextBanner)
        }
        ComicBannerHelper.trackBannerShow(data, picTextBanner, ComicActionHelper.formatText(highLightText.text?.toString(), captionText.text?.toString()))
    }

    // True only when ads may be shown and the banner carries adBannerWordInfo; either one alone
    // falls back to the picture banner.
    private fun hasAdBannerWord(data: LayerData?) = ComicLayerAdManager.canShowAd(data) && data?.preComicBanner?.adBannerWordInfo != null

    // Each line falls back to its string resource when the ad text info or that tip is null.
    private fun bindAdBannerText(adBannerWordInfo: AdBannerWordInfo?) {
        ComicActionHelper.setHighlightText(highLightText, adBannerWordInfo?.topTipOne
                ?: UIUtil.getStringById(R.string.pay_comic_layer_picture_tv_top))

        ComicActionHelper.setHighlightText(captionText, adBannerWordInfo?.topTipSecond
                ?: UIUtil.getStringById(R.string.pay_comic_layer_picture_tv_bottom))
    }

    // The second line is hidden only when topTipSecond is empty and topTipOne is not. For example,
    // topTipOne "Free today" with an empty topTipSecond hides captionText, while both empty keeps
    // it visible with the helper's bottom text.
    private fun bindPictureBanner(banner: PictureBanner?) {
        ComicActionHelper.setHighlightText(highLightText, ComicActionHelper.getTopBannerText(layerData, banner))
        if (TextUtils.isEmpty(banner?.topTipSecond) && !TextUtils.isEmpty(banner?.topTipOne)) {
            captionText.visibility = View.GONE
            return
        } else {
            captionText.visibility = View.VISIBLE
            ComicActionHelper.setHighlightText(captionText, ComicActionHelper.getBottomBannerText(layerData, banner))
        }

    }

    private fun bindTopBanner(data: LayerData?) {
        layerTopBanner.initData(data, adPresent)
    }

    // A loading state shows the refresh image and a dimmed loading label with no icon. The ready
    // state restores the button text, icon and optional badge, then sets the pay button text. A
    // current price of 50 on the first batch shows "立即购买 50KK币"; with no price, the server's
    // btnPayText or an empty string is used.
    override fun onPreAdResult(data: LayerData?, loading: Boolean) {
        if (data == null) {
            return
        }
        if (loading) {
            refreshImage.visibility = View.VISIBLE
            advContentText.text = " 广告加载中..."
            advContentText.setTextColor(UIUtil.getColorById(R.color.color_A3FFFFFF))
            advContentText.setDrawableLeft(null)
        }

        if (!loading) {
            refreshImage.visibility = View.GONE
            advContentText.text = (data?.preComicBanner?.advViewInfo?.btnText ?: "看广告免费读")
            val iconText = (data?.preComicBanner?.advViewInfo?.iconText ?: "")
            // An empty or missing iconText hides the badge instead of showing an empty one.
            if (TextUtils.isEmpty(iconText)) {
                adButtonIconText.visibility = View.GONE
            } else {
                adButtonIconText.text = data?.preComicBanner?.advViewInfo?.iconText ?: ""
                adButtonIconText.visibility = View.VISIBLE
            }

            advContentText.setTextColor(UIUtil.getColorById(R.color.color_FFFFFF))
            advContentText.setDrawableLeft(UIUtil.getDrawableById(R.drawable.ic_ad_play))
            val price = data?.commonPayInfo?.batchPayList?.getOrNull(0)
            val currentPrice = price?.getPriceInfo()?.currentPrice
            if (currentPrice != null) {
                payButtonText.text = "立即购买 ${currentPrice}KK币"
            } else {
                payButtonText.text = data?.preComicBanner?.advViewInfo?.btnPayText ?: ""
            }
        }
    }

    override fun onPreAdEntrance(data: LayerData?, entrance: Int) {
        adPresent?.tryPlayAd(data, entrance)
    }

    private fun bindBalanceAndAutoPay(data: LayerData?) {
        // Logged-in users see their formatted account balance; everyone else sees a generic wallet
        // text.
        balance.text = if (KKPayManager.isLoggedIn()) UIUtil.getFormattedString(R.string.comic_buy_balance, data?.commonPayInfo?.accountBalance) else UIUtil.getStringById(R.string.wallet_balance_text)
        // A null reminder or flag counts as false, so the toggle stays hidden and unselected
        // unless the server sets each flag to true.
        mAutoPayView.visibility = if (data?.commonPayInfo?.autoPayReminder?.show == true) View.VISIBLE else View.GONE
        mAutoPayView.isSelected = (data?.commonPayInfo?.autoPayReminder?.selected == true)
    }

    // Only a non-null payDesc shows the recharge link, prefixed with "充值>"; a null payDesc leaves
    // the view as it was.
    override fun onPreAdLoaded(layerData: LayerData?) {
        layerData?.payDesc?.let {
            goRechargeView.text = "充值>$it"
            goRechargeView.visibility = View.VISIBLE
        }
    }

    companion object {}
}
