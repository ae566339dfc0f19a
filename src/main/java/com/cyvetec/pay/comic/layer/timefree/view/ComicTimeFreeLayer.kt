/*
 * Shows a pay layer for a time-limited free offer: it fills banner texts, a topic list, a
 * background image and a price line from LayerData, and sends clicks to tracking, VIP recharge,
 * banner navigation or a delegate. Each constructor calls initView, which inflates the layout,
 * picks one of two topic adapters by an A/B value and registers this layer as click listener for
 * four views. onBindLayerData runs fillContent before updatePriceInfo. The A/B check is repeated
 * in refreshTopics, so topics reach whichever adapter initView created.
 */
package com.cyvetec.pay.comic.layer.timefree.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.mvp.IBindP
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.getStringRes
import com.cyvetec.library.businessbase.util.setHighlightText
import com.cyvetec.library.common.abtest.IAbTestService
import com.cyvetec.pay.comic.layer.banner.util.ComicBannerHelper
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.base.view.BaseLayer
import com.cyvetec.pay.comic.layer.helper.ComicActionHelper
import com.cyvetec.pay.comic.layer.retain.helper.ComicRetainHelper
import com.cyvetec.pay.comic.layer.timefree.model.ComicVipFreeResponse
import com.cyvetec.pay.comic.layer.timefree.present.ComicTimeFreePresent
import com.cyvetec.pay.comic.layer.timefree.view.adapter.ComicTimeFreeAdapter
import com.cyvetec.pay.comic.layer.timefree.view.adapter.ComicTimeFreeAdapterTestA
import com.cyvetec.pay.comic.layer.track.ComicLayerTrack
import com.cyvetec.pay.comic.layer.track.param.ComicLayerTrackParam
import com.cyvetec.pay.tripartie.param.VipSource
import kotlinx.android.synthetic.main.comic_pay_layer_time_free.view.*
import org.jetbrains.kuaikan.anko.a
import org.jetbrains.kuaikan.anko.dip

class ComicTimeFreeLayer : BaseLayer, View.OnClickListener {

    /**
     * Annotated with the presenter class; while it is null, taps on payText do nothing.
     */
    @IBindP(ComicTimeFreePresent::class)
    var delegate: TimeFreePresentDelegate? = null

    /**
     * Only one of the two adapters is created, so the other stays null and is reached with safe
     * calls.
     */
    private var adapter: ComicTimeFreeAdapter? = null
    private var adapterTestA: ComicTimeFreeAdapterTestA? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    /**
     * The listeners below depend on the views inflated just above, and all four taps arrive in
     * onClick.
     */
    fun initView() {
        View.inflate(context, R.layout.comic_pay_layer_time_free, this)
        initRecyclerView()

        mCaptionVipTimeLay.setOnClickListener(this)
        comicImageBg.setOnClickListener(this)
        payButtonLayout.setOnClickListener(this)
        payText.setOnClickListener(this)
    }

    private fun initRecyclerView() {
        // Topics scroll horizontally and are not reversed.
        topicRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        if (isVipFreeTest()) {
            adapterTestA = ComicTimeFreeAdapterTestA()
            topicRv.adapter = adapterTestA

        } else {
            adapter = ComicTimeFreeAdapter()
            topicRv.adapter = adapter
        }

    }

    /**
     * A fixed label that identifies this layer's type to BaseLayer.
     */
    override fun getNoticeType(): String {
        return "限免"
    }

    override fun onBindLayerData(layerData: LayerData) {
        fillContent(layerData)
        updatePriceInfo(layerData)
    }

    override fun getTopCoverLayout(): ViewGroup {
        return layout_pay_caption
    }


    /**
     * Returns without changing any view when the layer data has no vipFreeResponse.
     */
    fun fillContent(layerData: LayerData) {
        var response = layerData.vipFreeResponse ?: return
        var chargeVipInfo = response.chargeTipInfo
        val vipSource = VipSource.VIP_SOURCE_TIME_FREE_LAYER.vipSource
        // The callback receives a boolean: true sets payText's top margin to 10dp and false sets
        // it to 18dp.
        showBtnLayout(chargeVipInfo, payButtonLayout, tipLayout, vipSource) {
            payText.updateLayoutParams<ConstraintLayout.LayoutParams> {
                this.topMargin =
                    if (it) context.dip(10) else context.dip(18)
            }
        }
        // Only the first banner is used, and it is null when the list is missing or empty.
        val picTextBanner = response.banner?.getOrNull(0)
        // An empty or missing topTipOne falls back to two joined string resources.
        highLightTextView.setHighlightText(
            if (TextUtils.isEmpty(picTextBanner?.topTipOne)) {
                getStringRes(R.string.time_free_pay_tip_top) + getStringRes(R.string.time_free_pay_tip_second)
            } else {
                picTextBanner?.topTipOne
            }, '#', R.color.color_ffffff, R.color.color_ffe120
        )
        // Both empty-topTipSecond branches hide the caption, so it shows only when topTipSecond
        // has text.
        if (TextUtils.isEmpty(picTextBanner?.topTipSecond) && !TextUtils.isEmpty(picTextBanner?.topTipOne)) {
            captionText.visibility = View.GONE
        } else if (TextUtils.isEmpty(picTextBanner?.topTipSecond)) {
            captionText.visibility = View.GONE
        } else {
            captionText.visibility = View.VISIBLE
            captionText.setHighlightText(
                picTextBanner?.topTipSecond, '#', R.color.color_ffffff, R.color.color_ffe120
            )
        }
        memberTimeFreeTitle.setHighlightText(
            response.vipTimeFreeTitle,
            '#',
            R.color.color_000400,
            R.color.color_7859FF
        )
        refreshTopics(response)
        loadImageOrDefault(picTextBanner?.girlPicture, comicImageBg)
        // The track text is read back from the two text views, so this has to run after they are
        // filled.
        layerData.incrementTrackFlagCount();
        ComicBannerHelper.trackBannerShow(
            layerData, picTextBanner,
            ComicActionHelper.formatText(
                highLightTextView.text?.toString(),
                captionText.text?.toString()
            )
        )
    }


    private fun refreshTopics(response: ComicVipFreeResponse) {
        if (isVipFreeTest()) {
            adapterTestA?.setTopics(response.vipFreeTopicList)
        } else {
            adapter?.setData(response.vipFreeTopicList, response.vipTimeMoreTitle)
        }
    }

    /**
     * 更新支付信息
     */
    private fun updatePriceInfo(data: LayerData) {
        // Hides the price line and arrow and returns when there is no priceInfo; otherwise shows
        // the price, using 0 when currentPrice is null.
        val singleComicPriceInfo = data.singleComicPriceInfo
        if (singleComicPriceInfo?.priceInfo == null) {
            payText.visibility = View.GONE
            arrow.visibility = View.GONE
            return
        }
        payText.visibility = View.VISIBLE
        arrow.visibility = View.VISIBLE
        val price = singleComicPriceInfo.priceInfo?.currentPrice ?: 0
        payText.text = UIUtil.getFormattedString(R.string.time_free_pay_tips, price)
        // Copies retain, fallback text and batch-selection values into the shared LayerData for
        // other code that reads it.
        data.isAutoPayEnabled = singleComicPriceInfo.needRetain
        data.fallbackPayText = singleComicPriceInfo.activityName
        data.isDefaultBatchSelected = singleComicPriceInfo.isPriceInfoAvailable()
    }

    override fun onClick(v: View?) {
        // Set on any click, before the view id is checked.
        ComicRetainHelper.isShown = true
        when (v?.id) {
            //支付按钮
            R.id.payButtonLayout -> {
                // The click is tracked first, then VIP recharge is launched with the same fixed
                // target text.
                ComicLayerTrack.trackLayerClick(layerData, ComicLayerTrackParam().apply {
                    pageSource = "限免BTN"
                    pageTarget = "开通会员，免费看本话"
                })
                ComicActionHelper.launchVipRecharge(
                    context,
                    layerData,
                    "开通会员，免费看本话",
                    VipSource.VIP_SOURCE_TIME_FREE_LAYER.vipSource
                )
            }
            //支付按钮
            R.id.payText -> {
                // The delegate receives the text that is shown at the time of the click.
                delegate?.handlePayTextClick(layerData, payText?.text?.toString())
            }
            R.id.mCaptionVipTimeLay, R.id.comicImageBg -> {
                // Built once from the current banner texts and used both for tracking and as the
                // navigation target.
                val formatText =
                    ComicActionHelper.formatText(
                        highLightTextView.text?.toString(),
                        captionText.text?.toString()
                    )
                ComicLayerTrack.trackLayerClick(layerData, ComicLayerTrackParam().apply {
                    pageSource = "限免BTN"
                    pageTarget = formatText
                    payType = 0
                })
                // The action comes from the first banner of the current layerData; it is null when
                // there is no banner.
                ComicActionHelper.launchNavAction(
                    layerData,
                    action = this@ComicTimeFreeLayer.layerData?.vipFreeResponse?.banner?.getOrNull(
                        0
                    )?.action,
                    vipSource = VipSource.VIP_SOURCE_TIME_FREE_LAYER.vipSource,
                    pageTarget = formatText

                )
            }

        }
    }


    companion object {
        /**
         * Looks up the A/B service on every call; true only when "s_vipfree_01" equals "test", and
         * false when the service is missing.
         */
        fun isVipFreeTest(): Boolean {
            val service: IAbTestService? =
                ARouter.getInstance().navigation(IAbTestService::class.java)
            return service?.getValue("s_vipfree_01") == "test"
        }
    }

}
