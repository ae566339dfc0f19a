/*
 * Shows a member-exclusive locked layer over a comic page, with a top banner, content text and
 * either a single purchase button or an ad button beside the purchase button. When layer data
 * arrives with a vipExclusiveResponse, it binds banner, content and buttons, records ad track
 * metadata under entrance 7 and asks the ad presenter to try showing an ad. Clicking the ad button
 * opens a guide dialog when ads are forbidden. Otherwise it shows a loading state and polls
 * through an AdTimer until an ad can be played, falling back to unlockComicsByAd and a failure
 * dialog. destroyPresents cancels the loading animation and the current timer.
 */
package com.cyvetec.pay.comic.layer.exclusive.lock

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.mvp.IBindP
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.getScreenWidth
import com.cyvetec.library.businessbase.util.registerEventBus
import com.cyvetec.library.businessbase.util.setHighlightText
import com.cyvetec.library.businessbase.util.toPx
import com.cyvetec.library.ui.KKDialog
import com.cyvetec.library.ui.manager.IViewAnimStream
import com.cyvetec.library.ui.manager.ViewAnimStream
import com.cyvetec.modularization.provider.IKKNavService
import com.cyvetec.pay.comic.event.RefreshPayLayerWhenStartEvent
import com.cyvetec.pay.comic.layer.ad.contract.ComicLayerAdContract
import com.cyvetec.pay.comic.layer.ad.present.AdTimer
import com.cyvetec.pay.comic.layer.ad.present.ComicLayerAdManager
import com.cyvetec.pay.comic.layer.ad.present.ComicLayerAdPresent
import com.cyvetec.pay.comic.layer.ad.track.AdTrackMetaData
import com.cyvetec.pay.comic.layer.ad.track.ComicLayerAdTrack
import com.cyvetec.pay.comic.layer.banner.util.ComicBannerHelper
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.base.view.BaseLayer
import com.cyvetec.pay.comic.layer.exclusive.event.AdPersonalForbidSwitchUpdateEvent
import com.cyvetec.pay.comic.layer.helper.ComicActionHelper
import com.cyvetec.pay.comic.layer.retain.helper.ComicRetainHelper
import com.cyvetec.pay.comic.layer.track.ComicLayerTrack
import com.cyvetec.pay.comic.layer.track.param.ComicLayerTrackParam
import com.cyvetec.pay.tripartie.param.VipSource
import kotlinx.android.synthetic.main.member_exclusive_always_lock_new.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.kuaikan.anko.textColor

/**
 * ComicNewLockLayer 会员专享固定锁住浮层
 */

class ComicNewLockLayer : BaseLayer, View.OnClickListener {
    /**
     * Presenter bound through IBindP with ComicLayerAdPresent; every use is null-safe, so while it
     * is null, showing, playing and unlocking by ad are skipped.
     */
    @IBindP(ComicLayerAdPresent::class)
    var adPresent: ComicLayerAdContract.Presenter? = null
    /**
     * Kept so the feedback button inside the dialog's own view can dismiss it.
     */
    private var guideDialog: KKDialog? = null
    /**
     * Replaced on each ad query, so only the latest timer can be cancelled by the result callback
     * or destroyPresents.
     */
    private var adTimer: AdTimer? = null
    private var loadingAnim: IViewAnimStream? = null
    private var adFailDialog: KKDialog? = null

    companion object {

    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Runs after whichever constructor delegated to super, so the layout is always inflated and
     * the listeners are wired.
     */
    init {
        initView()
    }

    fun initView() {
        View.inflate(context, R.layout.member_exclusive_always_lock_new, this)
        layout_pay_caption.setOnClickListener(this)
        leftButton.setOnClickListener(this)
        originButtonText.setOnClickListener(this)
        // Needed for handleAdPersonalForbidSwitchUpdateEvent to receive events.
        registerEventBus()
    }

    override fun onBindLayerData(layerData: LayerData) {
        bindVipExclusiveData(layerData)
    }

    private fun bindVipExclusiveData(layerData: LayerData) {
        // With no vipExclusiveResponse, nothing is bound, tracked or requested, and the inflated
        // defaults stay visible.
        layerData.vipExclusiveResponse?.let {
            this.bindBanner(layerData)
            this.bindContent(layerData)
            this.bindButtons(layerData)

            bottomBanner?.initData(layerData)
            val trackData = layerData.layerAdTrackData
            val metaData =
                AdTrackMetaData().apply {
                    this.adInfo = it.advButtonInfo
                    // Records whether an ad was already ready at bind time.
                    success = ComicLayerAdManager.canShowAd(layerData)
                    this.shown = true
                    this.entrance = 7
                }
            // Entrance 7 is the same value passed to tryShowAd, tryPlayAd, trackClickAd and
            // trackAdFail, so all ad events of this layer share one key.
            trackData.insertOrUpdate(7, metaData, layerData)
            adPresent?.tryShowAd(layerData, it.advButtonInfo, 7)
            layerData.incrementTrackFlagCount()
        }
    }

    private fun bindBanner(layerData: LayerData) {
        // Only the first banner is used; an empty or missing list yields null, so both tips fall
        // back to string resources.
        val banner = layerData.vipExclusiveResponse?.picTextBanners?.getOrNull(0)
        // An empty or null topTipOne falls back to comic_vip_tips; '#' is passed as the highlight
        // marker along with the normal and highlight colors.
        highLightText.setHighlightText(
            if (TextUtils.isEmpty(banner?.topTipOne)) UIUtil.getStringById(R.string.comic_vip_tips) else banner?.topTipOne,
            '#',
            R.color.color_ffffff,
            R.color.color_FDEB3D
        )
        mCaptionText.setHighlightText(
            if (TextUtils.isEmpty(banner?.topTipSecond))  UIUtil.getStringById(R.string.member_caption_color_exclusive)  else banner?.topTipSecond,
            '#',
            R.color.color_ffffff,
            R.color.color_FDEB3D
        )
        loadImageOrDefault(banner?.girlPicture, comicImageBg)
        ComicBannerHelper.trackBannerShow(layerData, banner)
    }

    private fun bindContent(layerData: LayerData) {
        val content =
            layerData.vipExclusiveResponse?.exclusiveContent

        // Underline color, height and line spacing are set before the text is assigned.
        contentText.setUnderlineColor(R.color.color_f0f0f0)

        contentText.setUnderlineHeight(0.5f.toPx())

        contentText.setLineToTextDiscount(4.toPx())

        contentText.setText(content?.contentText)
        authorTopic.setText(content?.bottomText)
    }

    private fun bindButtons(layerData: LayerData) {
        // Only type 1 gets the ad-plus-purchase layout; null and every other value get the single
        // purchase button.
        when (layerData.vipExclusiveResponse?.popWindowType) {
            1 -> bindDoubleButtonLayout(layerData)
            null -> bindSingleButtonLayout(layerData)
            else -> bindSingleButtonLayout(layerData)
        }
    }

    // 单个的专享按钮
    private fun bindSingleButtonLayout(layerData: LayerData) {
        // One width is shared by the container and the purchase button, e.g. if the screen is 1080
        // px and 88.toPx() is 264, each is 816 px wide.
        val width = context.getScreenWidth() - 88.toPx()

        leftButton.layoutParams.width = width
        // The ad button is hidden here, so its width setting has no visible effect.
        leftButton.visibility = View.GONE
        // Centers the lone button at the bottom instead of the left alignment used by the double
        // layout.
        buttonLayout.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        val rightContainLayoutParams = rightContainLayout.layoutParams as? LinearLayout.LayoutParams
        rightContainLayout.layoutParams.width = width
        originButtonText.layoutParams.width = width
        this.showBtnLayout(
            layerData.vipExclusiveResponse?.chargeTipInfo,
            originButtonText,
            rightContainLayout,
            VipSource.VIP_SOURCE_VIP_ENJOY_LAYER.vipSource
        )
    }

    // 双按钮布局
    private fun bindDoubleButtonLayout(layerData: LayerData) {
        // The screen is split evenly between the two buttons, e.g. 1080 px minus a 120 px toPx
        // value gives 480 px each.
        val width = (context.getScreenWidth() - 40.toPx()) / 2
        buttonLayout.gravity = Gravity.BOTTOM
        leftButton.layoutParams.width = width
        rightContainLayout.layoutParams.width = width
        originButtonText.layoutParams.width = width

        val advButtonInfo =
            layerData.vipExclusiveResponse?.advButtonInfo

        leftButtonText.setText(advButtonInfo?.buttonText)
        // Written into the layer data's shared pay-popup track params, so later reads of
        // payPopupTrackParam from this layerData see it.
        layerData.payPopupTrackParam.sourceTag = "看广告BTN"
        // A null residualTimes counts as 0; at 0 or below, the button gets the faded color and
        // border and stops taking clicks, while e.g. 3 keeps it active.
        if((advButtonInfo?.residualTimes ?: 0) <= 0){
            leftButtonText.textColor = UIUtil.getColorById(R.color.color_4DFF751A)
            leftButton.setBackground(UIUtil.getDrawableById(R.drawable.bg_border_4dff751a_1_21dp))
            setLeftButtonClickable(false)
        }else{
            leftButtonText.textColor = UIUtil.getColorById(R.color.color_ffff751a)
            leftButton.setBackground(UIUtil.getDrawableById(R.drawable.bg_border_ff751a_1_21dp))
            setLeftButtonClickable(true)
        }
        this.showBtnLayout(
            layerData.vipExclusiveResponse?.chargeTipInfo,
            originButtonText,
            rightContainLayout,
            VipSource.VIP_SOURCE_VIP_ENJOY_LAYER.vipSource
        )
    }

    /**
     * The caption bar is given to BaseLayer as this layer's top cover.
     */
    override fun getTopCoverLayout(): ViewGroup {
        return layout_pay_caption
    }

    override fun onClick(v: View?) {
        // Set on every click of the three registered views, before dispatching by id.
        ComicRetainHelper.isShown = true
        when (v?.id) {
            R.id.layout_pay_caption -> {
                val trackParam = ComicLayerTrackParam()
                trackParam.pageSource = layerData?.floatTipText
                // Built from the rendered banner texts, so the tracked target includes fallback
                // strings when server tips were empty.
                trackParam.pageTarget = ComicActionHelper.formatText(
                    highLightText.text?.toString(),
                    mCaptionText.text?.toString()
                )
                trackParam.payType = 0
                ComicLayerTrack.trackLayerClick(layerData, trackParam)
                ComicActionHelper.launchNavAction(
                    layerData,
                    layerData?.vipExclusiveResponse?.actionTarget,
                    vipSource = VipSource.VIP_SOURCE_VIP_ENJOY_LAYER.vipSource,
                    floatTipText = layerData?.floatTipText
                )
            }
            R.id.leftButton -> {
                val trackParam = ComicLayerTrackParam()
                trackParam.pageSource = "看广告BTN"
                // Tracks the label as currently displayed on the ad button.
                trackParam.pageTarget = leftButtonText.text.toString()
                ComicLayerTrack.trackLayerClick(layerData, trackParam)
                handleAdButtonClick()
            }
            R.id.originButtonText -> {
                val trackParam = ComicLayerTrackParam()
                trackParam.pageSource = "专享BTN"
                trackParam.pageTarget = originButtonText.text.toString()
                ComicLayerTrack.trackLayerClick(layerData, trackParam)
                // Uses VIP_SOURCE_DEFAULT, unlike the caption, which launches with
                // VIP_SOURCE_VIP_ENJOY_LAYER.
                ComicActionHelper.launchVipRecharge(context, layerData, null, vipSource = VipSource.VIP_SOURCE_DEFAULT.vipSource)
            }
        }
    }

    private fun handleAdButtonClick() {
        // Only an explicit true shows the guide; null or false goes straight to playing an ad.
        if (layerData?.vipExclusiveResponse?.advButtonInfo?.adForbidStatus == true) {
            showGuideDialog()
        } else {
            unlockByPlayAd()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAdPersonalForbidSwitchUpdateEvent(event: AdPersonalForbidSwitchUpdateEvent) {
        // Runs on the main thread and reacts only by posting a refresh event, so whatever
        // subscribes to RefreshPayLayerWhenStartEvent rebuilds the pay layer.
        EventBus.getDefault().post(RefreshPayLayerWhenStartEvent())
    }

    private fun showGuideDialog() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_ad_guide_forbid, null)
        view.findViewById<TextView>(R.id.button).setOnClickListener {
            // If the navigation service lookup returns null, no feedback page opens, but the
            // dialog is still dismissed.
            ARouter.getInstance().navigation(IKKNavService::class.java)?.openFeedback(view.context)
            guideDialog?.dismiss()
        }

        // Not cancelable by back or an outside touch; only the close button or the feedback button
        // closes it.
        guideDialog =
            KKDialog.Builder(context)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setCustomView(view)
                .setCloseButton(true, object : KKDialog.OnClickListener {
                    override fun onClick(dialog: KKDialog, view: View) {
                        dialog.dismiss()
                    }
                })
                .show2()
    }

    private fun unlockByPlayAd() {
        // The loading state is shown and a preload starts before polling, so the first timer
        // callback may already find an ad ready.
        setAdLoading(true)
        ComicLayerAdManager.preloadAd(layerData)
        startAdQuery(layerData) {
            setAdLoading(false)
            // Cancels polling once a result arrives, so further timer callbacks do not deliver it
            // again.
            adTimer?.cancel()
            // startAdQuery only passes true or false; a null would just end the loading state.
            when {
                it == true -> {
                    adPresent?.tryPlayAd(layerData, 7)
                    ComicLayerAdTrack.trackClickAd(
                        true,
                        7,
                        layerData
                    )
                }
                it == false -> {
                    ComicLayerAdTrack.trackAdFail(
                        "未请求到广告",
                        7,
                        layerData
                    )
                    // Even when no ad was obtained, the chapter is unlocked through the presenter
                    // if advButtonInfo exists, then the failure dialog explains it.
                    layerData?.vipExclusiveResponse?.advButtonInfo?.let { info ->
                        adPresent?.unlockComicsByAd(layerData, info)
                    }
                    showAdFailDialog()
                }
            }
        }
    }

    private fun startAdQuery(layerData: LayerData?, function: (Boolean?) -> Unit) {
        // On each timer callback, a ready ad reports true. Otherwise, a true flag from the timer
        // reports false, and a false flag triggers another preload and keeps waiting.
        adTimer =
            AdTimer(10000, 2000) {
                if (ComicLayerAdManager.canShowAd(layerData)) {
                    function(true)
                } else {
                    if (it) {
                        function(false)
                    } else {
                        ComicLayerAdManager.preloadAd(layerData)
                    }
                }
            }
        // Started only after assignment, so the result callback can cancel this same instance.
        adTimer?.start()
    }

    private fun setLeftButtonClickable(clickable: Boolean){
        leftButton.isClickable = clickable
    }

    private fun setAdLoading(adLoading: Boolean) {

        val advButtonInfo =
                layerData?.vipExclusiveResponse?.advButtonInfo
        if (adLoading) {
            setLeftButtonClickable(false)
            leftButtonText.text = "视频加载中"
            loadingIcon.visibility = View.VISIBLE

            // Rotates from 0 to 359 degrees over 1000 ms with a linear interpolator, repeating, so
            // each turn flows into the next without easing.
            loadingAnim =
                    ViewAnimStream.create().target(loadingIcon)
                            .rotation(0f, 359f)
                            .duration(1000L)
                            .interpolator(LinearInterpolator())
                            .repeatCount(-1)
            loadingAnim?.startAnimations()
        }
        // Re-enables the button and restores the server label from advButtonInfo.
        if (!adLoading) {
            setLeftButtonClickable(true)
            loadingIcon.visibility = View.GONE
            leftButtonText.text = advButtonInfo?.buttonText
        }
    }

    private fun showAdFailDialog() {
        // Returns without showing anything when advButtonInfo is missing.
        val advButtonInfo =
            layerData?.vipExclusiveResponse?.advButtonInfo ?: return

        val view = LayoutInflater.from(context).inflate(R.layout.dialog_ad_load_failure, null)
        // Shows the server-supplied unlockText describing how the chapter was unlocked.
        view.findViewById<TextView>(R.id.unlockDesc).setText(advButtonInfo.unlockText)
        view.findViewById<TextView>(R.id.buttonOk).setOnClickListener {
            adFailDialog?.dismiss()
        }

        adFailDialog = KKDialog.Builder(context)
            .setCanceledOnTouchOutside(false)
            .setCancelable(false)
            .setCustomView(view)
            .setCloseButton(true, object : KKDialog.OnClickListener {
                override fun onClick(dialog: KKDialog, view: View) {
                    dialog.dismiss()
                }
            })
            .show2()
    }

    /**
     * Cancels the animation and timer after the base teardown, so no ad result callback reaches
     * this layer afterwards.
     */
    override fun destroyPresents() {
        super.destroyPresents()
        loadingAnim?.cancelAnimations()
        adTimer?.cancel()
    }

    /**
     * Returns this layer's fixed notice type for BaseLayer.
     */
    override fun getNoticeType(): String {
        return "固定锁住"
    }
}
