/*
 * Shows the pre-read layer for a comic that members can read free as a whole book, and binds its
 * views from a LayerData. Construction inflates the layout, wires the click listener and registers
 * for EventBus. onBindLayerData fills the banner, the free-period card, the VIP button and the
 * coin-price link, all from preComicBanner. Clicks go to VIP recharge, to a single-chapter
 * purchase through the delegate, or to the banner's navigation action. A VipRechargeSucceedEvent
 * then records a consume event and subscribes the comic's topic.
 */
package com.cyvetec.pay.comic.layer.prelayer.prewholefree.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.librarybusinesscomicbase.VipRechargeSucceedEvent
import com.cyvetec.comic.topic.fav.FavTopicHelper
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.businessbase.mvp.IBindP
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.orDefault
import com.cyvetec.library.businessbase.util.px
import com.cyvetec.library.businessbase.util.registerEventBus
import com.cyvetec.library.businessbase.util.setHighlightText
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.manager.KKTrackAgent
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.pay.comic.layer.banner.util.ComicBannerHelper
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.base.view.BaseLayer
import com.cyvetec.pay.comic.layer.helper.ComicActionHelper
import com.cyvetec.pay.comic.layer.prelayer.BaseComicPreLayerPresent
import com.cyvetec.pay.comic.layer.prelayer.IComicPreLayerPresent
import com.cyvetec.pay.comic.layer.retain.helper.ComicRetainHelper
import com.cyvetec.pay.comic.layer.track.ComicLayerTrack
import com.cyvetec.pay.comic.layer.track.param.ComicLayerTrackParam
import com.cyvetec.pay.tripartie.param.VipSource
import com.cyvetec.pay.util.PayTrackUtil
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.entity.ConsumeModel
import com.cyvetec.track.horadric.aop.TrackAspect
import kotlinx.android.synthetic.main.comic_pay_layer_pre_whole_free.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 漫画（全本免）前浮层
 */
class ComicPreWholeFreeLayer : BaseLayer, View.OnClickListener {
    /**
     * Bound through the IBindP annotation naming BaseComicPreLayerPresent; the null-safe call
     * means a payText click does nothing while it is unset.
     */
    @IBindP(value = BaseComicPreLayerPresent::class)
    var delegate: IComicPreLayerPresent? = null

    /**
     * Every constructor ends in initViews, so each inflation path gets the same layout, listeners
     * and EventBus registration.
     */
    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    private fun initViews() {
        // Inflation must come first, since the synthetic view references used below resolve into
        // the children added here.
        View.inflate(context, R.layout.comic_pay_layer_pre_whole_free, this)
        layout_pay_caption.setOnClickListener(this)
        payButtonLayout.setOnClickListener(this)
        payText.setOnClickListener(this)
        registerEventBus(this)
    }

    /**
     * The caption area is what this layer reports to BaseLayer as its top cover layout.
     */
    override fun getTopCoverLayout(): ViewGroup {
        return layout_pay_caption
    }

    override fun onBindLayerData(layerData: LayerData) {
        bindBanner(layerData)
        bindTimeFreeInfo(layerData)
        bindVipTip(layerData)
        bindPayText(layerData)
        // The track flag count goes up only after all four bind steps have run.
        layerData.incrementTrackFlagCount()
    }

    private fun bindBanner(data: LayerData) {
        val banner = data.preComicBanner
        // Only the first pic-text banner is used; getOrNull turns an empty or missing list into
        // null, and the string-resource defaults below take over.
        val banner1 = banner?.picTextBanners?.getOrNull(0)
        // The '#' character is passed as the highlight marker, with white as the base color and
        // yellow as the highlight color.
        highLightText.setHighlightText(
            banner1?.topTipOne.orDefault(
                UIUtil.getStringById(R.string.request_of_copyright_owner)
            ), '#', R.color.color_ffffff,
            R.color.color_FDEB3D
        )

        captionText.setHighlightText(
            banner1?.topTipSecond.orDefault(
                UIUtil.getStringById(R.string.pay_comic_layer_picture_tv_bottom)
            ), '#', R.color.color_ffffff,
            R.color.color_FDEB3D
        )

        loadImageOrDefault(banner1?.girlPicture, comicImageBg)

        // Titles are read back from the views, so the tracked text is what was shown, defaults
        // included.
        val title = highLightText.text?.toString()
        val subTitle = captionText.text?.toString()
        ComicBannerHelper.trackBannerShow(
            data, banner1, ComicActionHelper.formatText(title, subTitle)
        )
    }

    private fun bindTimeFreeInfo(data: LayerData) {
        val banner = data.preComicBanner
        val info = banner?.preComicWholeFreeInfo

        // Unlike the banner texts, these fields have no defaults; a null info passes nulls
        // straight to the views.
        memberTimeFreeTitle.setHighlightText(
            info?.layerTitle, '#',
            R.color.color_333333,
            R.color.color_7859FF
        )

        KKImageRequestBuilder.skipSuffixResolve().setUriFromString(
            info?.topicInfo?.coverImageUrl
        ).setWidthOption(ImageWidth.HALF_SCREEN).setFadeEnabled(true).display(comicImage)

        // Rounding of 5 converted through the px extension is set on the image hierarchy after the
        // display request.
        comicImage.hierarchy.setRoundingParams(KKRoundingParam.ofRadius(5.px))

        topicTitle.text = info?.topicInfo?.topicTitle
        timeTips.text = info?.freeEndTimeTips
    }

    private fun bindVipTip(data: LayerData) {
        val banner = data.preComicBanner
        val tipInfo = banner?.preComicWholeFreeInfo?.chargeTipInfo
        showBtnLayout(
            tipInfo,
            payButtonLayout,
            tipLayout,
            VipSource.VIP_SOURCE_VIP_PRE_WHOLE_FREE_LAYER.vipSource
        )
    }

    private fun bindPayText(data: LayerData) {
        // A null first-batch price hides both the link and its arrow; otherwise the price is
        // formatted into the tip string.
        val integer = ComicActionHelper.getFirstBatchPrice(data)
        if (integer == null) {
            payText.visibility = View.GONE
            arrow.visibility = View.GONE
        } else {
            payText.visibility = View.VISIBLE
            arrow.visibility = View.VISIBLE
            payText.text = UIUtil.getFormattedString(R.string.time_free_pay_tips, integer)
        }
    }

    override fun onClick(view: View?) {
        // When isClickAllowed returns true the click ends here, skipping tracking, the retain flag
        // and every action.
        if (TeenageAspect.isClickAllowed(view)) {
            return
        }
        TrackAspect.onViewClickBefore(view)
        // Set for every click, including ids that match no branch.
        ComicRetainHelper.isShown = true

        when (view?.id) {
            R.id.payButtonLayout -> {
                // This uses VIP_SOURCE_VIP_PRE_TIME_FREE_LAYER, while bindVipTip passes
                // VIP_SOURCE_VIP_PRE_WHOLE_FREE_LAYER.
                ComicActionHelper.launchVipRecharge(
                    context, layerData,
                    "开通会员，免费看本话",
                    VipSource.VIP_SOURCE_VIP_PRE_TIME_FREE_LAYER.vipSource
                )
            }

            R.id.payText -> {
                delegate?.singleComicBuyByKkb(layerData, payText?.text?.toString())
            }

            R.id.layout_pay_caption -> {
                jumpTargetUrl()
            }

            else -> {/*nothing*/
            }
        }

        TrackAspect.onViewClickAfter(view)
    }

    private fun jumpTargetUrl() {
        // Joins both caption texts with one space; texts "A" and "B" give "A B", and two null
        // texts give " ".
        val pageTarget = "${highLightText?.text?.toString() ?: ""} ${captionText?.text?.toString() ?: ""}"
        ComicLayerTrack.trackLayerClick(layerData, ComicLayerTrackParam().apply {
            this.pageSource = "浮层提示文案"
            this.pageTarget = pageTarget
            this.payType = 0
        })

        // Same first banner that bindBanner displays, so the navigation matches the shown caption.
        val action = layerData?.preComicBanner?.picTextBanners?.getOrNull(0)?.action
        ComicActionHelper.launchNavAction(
            layerData, action,
            vipSource = VipSource.VIP_SOURCE_VIP_PRE_TIME_FREE_LAYER.vipSource,
            pageTarget = pageTarget,
            floatTipText = layerData?.floatTipText
        )
    }

    /**
     * Constant notice type string this layer reports to BaseLayer.
     */
    override fun getNoticeType(): String {
        return "会员整本限免"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun processVipRechargeSucceedEvent(event: VipRechargeSucceedEvent?) {
        // Returns when the layer's activity is invalid, so neither tracking nor the favourite
        // request runs.
        if (ActivityUtils.isActivityInvalid(layerData?.activity)) {
            return
        }

        trackConsume(
            title = layerData?.comicName,
            noticeType = layerData?.payNoteOrDefault
        )

        // A null comicId falls back to topic id 0L; only a successful subscribe shows a toast, and
        // failures stay silent.
        FavTopicHelper.create(layerData?.activity)
            .setSubscribe(true)
            .setTopicId(layerData?.comicId ?: 0L)
            .setCallback { isSubscribe, isSuccess ->
                if (isSuccess) {
                    // The toast is posted through runOnMainThread, so it is shown on the main
                    // thread whichever thread runs the callback.
                    ThreadPoolUtils.runOnMainThread {
                        KKToast.makeText(
                            R.string.pre_whole_free_toast_fav_topic,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            .execute()
    }

    fun trackConsume(
        title: String?,
        noticeType: String?
    ) {
        // The model is cast to ConsumeModel; it is filled with a price of 0, and textOrDefault
        // handles null title and notice type before the Consume event is sent.
        val model = KKTrackAgent.getInstance().getModel(EventType.Consume) as ConsumeModel
        model.TopicName = PayTrackUtil.textOrDefault(title)
        model.CurrentPrice = 0
        model.NoticeType = PayTrackUtil.textOrDefault(noticeType)
        KKTrackAgent.getInstance().track(EventType.Consume)
    }

}
