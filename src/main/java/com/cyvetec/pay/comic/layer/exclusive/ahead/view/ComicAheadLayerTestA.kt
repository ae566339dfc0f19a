/*
 * Builds a paywall layer that offers VIP early access to comics, in one of two layouts chosen by
 * an A/B check. onBindLayerData fills it in order: header banner text, a title with a horizontal
 * list of topics or comics, the pay button area, the bottom banner and a delayed action bar title.
 * isVipNewA02Test is asked both when the list is set up and when it is bound, so the adapter that
 * exists and the list that is fed follow the same flag. Pay button and caption clicks track the
 * click and launch recharge or navigation, and item clicks arrive as EventBus events.
 */
package com.cyvetec.pay.comic.layer.exclusive.ahead.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.registerEventBus
import com.cyvetec.library.businessbase.util.setHighlightText
import com.cyvetec.library.common.abtest.IAbTestService
import com.cyvetec.pay.comic.layer.banner.util.ComicBannerHelper
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.base.view.BaseLayer
import com.cyvetec.pay.comic.layer.exclusive.ahead.view.adapter.ComicAheadTopicAdapter
import com.cyvetec.pay.comic.layer.exclusive.ahead.view.adapter.PayLayerComicInfoAdapter
import com.cyvetec.pay.comic.layer.exclusive.ahead.view.adapter.PayLayerViewHolderType
import com.cyvetec.pay.comic.layer.helper.ComicActionHelper
import com.cyvetec.pay.comic.layer.prelayer.pretimefree.event.ComicAheadItemClickEvent
import com.cyvetec.pay.comic.layer.prelayer.pretimefree.model.PayLayerComicInfo
import com.cyvetec.pay.comic.layer.retain.helper.ComicRetainHelper
import com.cyvetec.pay.comic.layer.track.ComicLayerTrack
import com.cyvetec.pay.comic.layer.track.param.ComicLayerTrackParam
import com.cyvetec.pay.comic.model.MemberAheadTopicInfo
import com.cyvetec.pay.member.helper.StartPayHelper
import com.cyvetec.pay.member.helper.VipPayTipAbTestHelper
import com.cyvetec.pay.tripartie.param.VipSource
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import kotlinx.android.synthetic.main.view_comic_ahead_layer_a.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 图层效果：A组合，底部banner
 */
class ComicAheadLayerTestA : BaseLayer, View.OnClickListener {

    /**
     * Only one of these two adapters is created, picked by isVipNewA02Test in initRecyclerView.
     * The other stays null, so calls made through ?. on it do nothing.
     */
    private var topicAdapter: ComicAheadTopicAdapter ?= null
    private var comicInfoAdapter: PayLayerComicInfoAdapter?= null

    constructor(context: Context):super(context){
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?):super(context, attrs){
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr){
        initView()
    }

    private fun initView(){
        // The views used below are looked up by id in whichever layout was inflated, so inflation
        // has to come before any of them is touched.
        if (VipPayTipAbTestHelper.isNewVipTipEnabled()) {
            View.inflate(context, R.layout.view_comic_ahead_layer_a, this)
        }else{
            View.inflate(context, R.layout.view_comic_ahead_layer_a_a, this)
        }
        initRecyclerView()
        payButtonLayout.setOnClickListener(this)
        layout_pay_caption.setOnClickListener(this)
        // Registration lets processComicAheadItemClickEvent receive ComicAheadItemClickEvent
        // posts.
        registerEventBus()
    }

    companion object {
        fun isVipNewA02Test(): Boolean {
            // If the service cannot be found, or it has no value for the key, test is null and the
            // method returns false. Only the exact value "test" returns true.
            val iService = ARouter.getInstance().navigation(IAbTestService::class.java)
            val test = iService?.getValue("s_vipnew_a02")
            return test == "test"
        }
    }


    private fun initRecyclerView() {
        comicRev.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        if (isVipNewA02Test()) {
            topicAdapter = ComicAheadTopicAdapter()
            comicRev.adapter = topicAdapter
        } else {
            comicInfoAdapter = PayLayerComicInfoAdapter(PayLayerViewHolderType.COMIC_AHEAD_TEST_A)
            comicRev.adapter = comicInfoAdapter
        }

    }

    private fun bindData(layerData: LayerData){
        // Only the first pic-text banner is used. getOrNull gives null for an empty or missing
        // list, which sends both texts to their fallbacks.
        val banner = layerData.vipExclusiveResponse?.picTextBanners?.getOrNull(0)
        // Text between '#' markers gets the second color. A null or empty topTipOne falls back to
        // the built-in default string.
        highLightTextView.setHighlightText(
            if (banner?.topTipOne.isNullOrEmpty()) "会员#提前看#" else banner?.topTipOne,
            '#', R.color.color_ffffff, R.color.color_FDEB3D
        )
        // The caption falls back to the response's topicUpdateText when topTipSecond is null or
        // empty.
        mCaptionText.setHighlightText(
            if (banner?.topTipSecond.isNullOrEmpty()) layerData.vipExclusiveResponse?.topicUpdateText else banner?.topTipSecond,
            '#', R.color.color_ffffff, R.color.color_FDEB3D
        )
        loadImageOrDefault(banner?.girlPicture, comicImageBg)
        // The tracked text is read back from the two views after they are set, so it matches what
        // the user sees.
        ComicBannerHelper.trackBannerShow(layerData, banner,
            ComicActionHelper.formatText(highLightTextView.text?.toString(), mCaptionText.text?.toString()))

        // The bomb notice is shown only when isBoob is exactly true. Null texts fall back to
        // built-in defaults, and in every other case both views are hidden.
        if (layerData.vipExclusiveResponse?.bombInfo?.isBoob == true){
            comicBoobText.text = layerData.vipExclusiveResponse?.bombInfo?.boobText ?: "前方高能预警"
            comicBoobTextLabel.text = layerData.vipExclusiveResponse?.bombInfo?.boobTextLabel ?: "VIP"
            comicBoobText.visibility = View.VISIBLE
            comicBoobTextLabel.visibility = View.VISIBLE
        } else {
            comicBoobText.visibility = View.GONE
            comicBoobTextLabel.visibility = View.GONE
        }
    }

    private fun bindContent(layerData: LayerData){
        val response = layerData.vipExclusiveResponse
        val exclusiveContent = response?.exclusiveContent
        // The same flag chooses both the title source and the list, matching the adapter created
        // in initRecyclerView.
        val isNewTest = isVipNewA02Test()
        layerTitle.setHighlightText(
            if (isNewTest) response?.topicSubText else exclusiveContent?.title,
            '#', R.color.color_333333, R.color.color_5B29F4
        )
        if (isNewTest) {
            setTopicList(response?.topicInfoList)
        } else {
            setComicList(exclusiveContent?.comics)
        }
    }

    private fun setTopicList(topicInfoList: ArrayList<MemberAheadTopicInfo>?) {
        topicAdapter?.setTopics(topicInfoList)
    }

    private fun setComicList(comicList: List<PayLayerComicInfo>?) {
        // Data must be set first, because updatePadding and scrollToCurrentComic both read the
        // adapter's itemCount.
        comicInfoAdapter?.setData(comicList)
        updatePadding()
        scrollToCurrentComic()
    }

    private fun scrollToCurrentComic() {
        // Finds the position of the comic whose comicId equals payTopicId, and returns early when
        // there is no id or no comic list.
        val payTopicId = layerData?.payTopicId ?: return
        val index = layerData?.vipExclusiveResponse?.exclusiveContent?.comics?.indexOfFirst {
            it.comicId == payTopicId
        } ?: return
        // This covers both "not found" (-1) and "already first" (0). For example, a match on the
        // third comic gives index 2, which is scrolled to.
        if (index<=0)return
        index.takeIf { it<=comicInfoAdapter?.itemCount ?: 0 }?.let {
            comicRev.scrollToPosition(it)
        }
    }


    private fun updatePadding() {
        // Centers a list that fits on screen. For example, a 1080 px screen and 300 px items give
        // endPosition 3. With 2 items, 1080 - 600 = 480, so paddingStart = 240 - dp(8).
        val screenWidth = UIUtil.getScreenWidth(context)
        val itemWidth = comicInfoAdapter?.getItemHeight() ?: 0
        val endPosition = screenWidth / itemWidth
        var paddingStart = 0
        // A missing adapter counts as Int.MAX_VALUE items, so there is no centering. Start padding
        // is then reset to 0.
        if ((comicInfoAdapter?.itemCount ?: Int.MAX_VALUE) <= endPosition) {
            val paddingEnd = screenWidth - itemWidth * (comicInfoAdapter?.itemCount ?: 0)
            paddingStart = paddingEnd / 2 - UIUtil.dpToPx(8f)
        }
        comicRev.setPadding(paddingStart, 0, 0, 0)
    }


    private fun bindTipLayer(layerData: LayerData) {
        // Passes the charge tip info to showBtnLayout, together with the pay button and tip views
        // and this layer's VIP source.
        val chargeTipInfo = layerData.vipExclusiveResponse?.chargeTipInfo
        showBtnLayout(
            chargeTipInfo,
            payButtonLayout,
            tipLayout,
            VipSource.VIP_SOURCE_VIP_ENJOY_LAYER.vipSource
        )
    }

    override fun onBindLayerData(layerData: LayerData) {
        // Nothing is bound when there is no exclusive response, and then the tracking flag and its
        // count are left unchanged.
        layerData.vipExclusiveResponse ?: return
        bindData(layerData)
        bindContent(layerData)
        bindTipLayer(layerData)
        bottomBanner?.initData(layerData)
        changeActionBarTitle(layerData)
        // True when at least one topic has a non-blank icon. For example, icons [null, "", "x"]
        // give index 2, so the flag is true. A null list gives -1, so it is false.
        layerData.isTrackingEnabled = (
            (layerData.vipExclusiveResponse?.topicInfoList?.indexOfFirst {
                !it.topicIcon.isNullOrBlank()
            } ?: -1) != -1
        )
        layerData.incrementTrackFlagCount()
    }

    override fun getTopCoverLayout(): ViewGroup {
        return layout_pay_caption
    }

    /**
     * The click handler marks the retain helper as shown before it dispatches on the view id. The
     * click is wrapped in TrackAspect's before and after hooks.
     */
    override fun onClick(v: View?) {
        if (TeenageAspect.isClickAllowed(v)) return
        TrackAspect.onViewClickBefore(v)
        ComicRetainHelper.isShown = true
        when (v?.id) {
            R.id.payButtonLayout -> {
                // The source is the layer's payButtonText, and the target is the label the pay
                // button currently shows.
                ComicLayerTrack.trackLayerClick(layerData, ComicLayerTrackParam().apply {
                    pageSource = layerData?.payButtonText
                    pageTarget = tv_pay_button.text?.toString()
                })
                ComicActionHelper.launchVipRecharge(
                    context,
                    layerData,
                    layerData?.payButtonText,
                    VipSource.VIP_SOURCE_VIP_ENJOY_LAYER.vipSource
                )
            }
            R.id.layout_pay_caption -> {
                // The same formatted header text is used as the tracking target and handed to
                // navigation, so the two stay consistent.
                val topic = ComicActionHelper.formatText(highLightTextView.text?.toString(), mCaptionText.text?.toString())
                ComicLayerTrack.trackLayerClick(layerData, ComicLayerTrackParam().apply {
                    pageSource = layerData?.floatTipText
                    pageTarget = topic
                    // This click is tracked with payType 0.
                    payType = 0
                })
                ComicActionHelper.launchNavAction(
                    layerData,
                    layerData?.vipExclusiveResponse?.actionTarget,
                    null, null,
                    VipSource.VIP_SOURCE_VIP_ENJOY_LAYER.vipSource,
                    topic,
                    layerData?.floatTipText
                )
            }
        }
        TrackAspect.onViewClickAfter(v)
    }

    private fun changeActionBarTitle(layerData: LayerData) {
        // Only the response's topTitle is used, and the title is changed only when it is
        // non-empty. The change is posted 300 ms later through ThreadPoolUtils.
        val exclusiveContent =
            layerData?.vipExclusiveResponse?.takeIf { it != null }?.exclusiveContent
                ?.takeIf { it != null }
        val title = exclusiveContent?.topTitle
        if (!title.isNullOrEmpty()) {
            ThreadPoolUtils.postDelayed(ChangeActionBarTitleRunnable(title!!), 300L)
        }
    }

    /**
     * Runs on the main thread because it can start payment or navigation from the layer's context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun processComicAheadItemClickEvent(event: ComicAheadItemClickEvent) {
        ComicLayerTrack.trackLayerClick(layerData, ComicLayerTrackParam().apply {
            pageSource = "作品封面区域"
        })
        val chargeTipInfo = layerData?.vipExclusiveResponse?.takeIf { it != null }?.chargeTipInfo
        // A directChargeType of 1 starts payment at once with the charge tip info and skips the
        // navigation below. Any other value, or a missing chargeTipInfo, falls through to
        // navigation.
        if (chargeTipInfo?.directChargeType != null && chargeTipInfo.directChargeType == 1) {
            StartPayHelper.startPay(
                context, layerData,
                2, chargeTipInfo,
                VipSource.VIP_SOURCE_VIP_ENJOY_LAYER.vipSource
            )
            return
        }
        // The message is built from the layer data and the charge tip info, then passed to
        // navigation along with the tip's action.
        val toastMsg =
            ComicActionHelper.buildVipChargeTip(layerData, chargeTipInfo)
        // A null action is passed on unchanged.
        ComicActionHelper.launchNavAction(
            layerData,
            chargeTipInfo?.action,
            null, null, VipSource.VIP_SOURCE_VIP_ENJOY_LAYER.vipSource, toastMsg, layerData?.payButtonText
        )
    }

    override fun getNoticeType() = "专享"
}
