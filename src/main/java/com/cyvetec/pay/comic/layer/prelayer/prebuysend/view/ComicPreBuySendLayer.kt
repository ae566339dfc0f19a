/*
 * Shows a payment layer that offers a batch purchase bundled with up to two bonus topics. The view
 * inflates its layout, sizes a stack of cover cards from the screen width, and registers for
 * EventBus once at construction. Each onBindLayerData call fills the banner, covers, price list,
 * button and tip. Picking a price in the adapter rebinds the bonus topics. Clicks go either to the
 * delegate's purchase methods or to a navigation action. Two subscribers handle the same
 * ComicPaySucceedEvent: one subscribes the comic and its bonus topics and tracks them, the other
 * dismisses the layer.
 */
package com.cyvetec.pay.comic.layer.prelayer.prebuysend.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.topic.fav.FavTopicHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.mvp.IBindP
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.businessbase.util.orDefault
import com.cyvetec.library.businessbase.util.registerEventBus
import com.cyvetec.library.businessbase.util.setBackColorText
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.manager.KKTrackAgent
import com.cyvetec.library.ui.KKSingleLineTextView
import com.cyvetec.pay.comic.event.ComicPaySucceedEvent
import com.cyvetec.pay.comic.layer.banner.util.ComicBannerHelper
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.base.view.BaseLayer
import com.cyvetec.pay.comic.layer.consume.view.adapter.ComicBatchPayAdapter
import com.cyvetec.pay.comic.layer.helper.ComicActionHelper
import com.cyvetec.pay.comic.layer.prelayer.prebuysend.present.ComicPreBuySendPresent
import com.cyvetec.pay.comic.layer.retain.helper.ComicRetainHelper
import com.cyvetec.pay.comic.layer.track.ComicLayerTrack
import com.cyvetec.pay.comic.layer.track.param.ComicLayerTrackParam
import com.cyvetec.pay.tripartie.param.VipSource
import com.cyvetec.pay.util.PayTrackUtil
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.entity.ConsumeModel
import com.cyvetec.track.horadric.aop.TrackAspect
import java.util.ArrayList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ComicPreBuySendLayer : BaseLayer, View.OnClickListener {

    /**
     * Created in initRecyclerView during construction, so it is non-null for every bind that
     * follows.
     */
    private var batchAdapter: ComicPreBuySendBatchAdapter? = null

    /**
     * Receives the single-comic and batch purchase requests from onClick; when it is null those
     * clicks do nothing.
     */
    @IBindP(ComicPreBuySendPresent::class)
    var delegate: IPreBuySendPresentDelegate? = null

    /**
     * Every constructor ends in initView, so the layout, sizes, listeners and EventBus
     * registration are in place before any bind.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        initView()
    }

    constructor(context: Context, set: AttributeSet?, i: Int) : super(
        context,
        set,
        i
    ) {
        initView()
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        View.inflate(context, R.layout.comic_pay_layer_pre_buy_send, this)
        // Sizing must follow inflation, because it reads the layout params of the inflated
        // children.
        adjustLayoutSize()
        initRecyclerView()
        findViewById<FrameLayout>(R.id.layout_pay_caption).setOnClickListener(this)
        findViewById<KKSingleLineTextView>(R.id.payButtonText).setOnClickListener(this)
        findViewById<TextView>(R.id.payText).setOnClickListener(this)
        // Registering here, once per instance, is what lets the two @Subscribe methods below
        // receive ComicPaySucceedEvent.
        registerEventBus()
    }

    private fun adjustLayoutSize() {
        // Card side is the screen width minus 40dp, scaled by 108/335. Example: a 1080px screen
        // with 40dp = 120px gives 960 * 108 / 335 = 309.49, truncated to 309.
        val width = ((ScreenUtils.getScreenWidth() - 40.dp) * 108F / 335F).toInt()
        findViewById<ConstraintLayout>(R.id.topicContentLayout).layoutParams.height = width
        findViewById<FrameLayout>(R.id.bgLayout3).layoutParams.height = width
        findViewById<FrameLayout>(R.id.bgLayout3).layoutParams.width = width
        (findViewById<FrameLayout>(R.id.bgLayout2).layoutParams as? ConstraintLayout.LayoutParams)?.let {
            // The middle card is 90% of the full side, and its top margin is half the leftover
            // height. With side 309 that gives a margin of 15 and a size of 278.
            it.topMargin = (width * (1 - 0.9f) / 2).toInt()
            it.height = (width * 0.9f).toInt()
            it.width = (width * 0.9F).toInt()
            findViewById<FrameLayout>(R.id.bgLayout2).layoutParams = it
        }
        val gradientDrawable = GradientDrawable()
        // Each of the two smaller cards gets a flat overlay drawable with 2dp corners, drawn in
        // its own colour resource.
        gradientDrawable.setColor(UIUtil.getColorById(R.color.color_80FFFFFF))
        gradientDrawable.cornerRadius = UIUtil.dpToPx(2F).toFloat()
        findViewById<ImageView>(R.id.bg2OverLay).setImageDrawable(gradientDrawable)

        (findViewById<FrameLayout>(R.id.bgLayout1).layoutParams as? ConstraintLayout.LayoutParams)?.let {
            // The back card is 80% of the side. With side 309 that gives a margin of 30 and a size
            // of 247.
            it.topMargin = (width * (1 - 0.8f) / 2).toInt()
            it.height = (width * 0.80f).toInt()
            it.width = (width * 0.80F).toInt()
            findViewById<FrameLayout>(R.id.bgLayout1).layoutParams = it
        }
        val gradientDrawable1 = GradientDrawable()
        gradientDrawable1.setColor(UIUtil.getColorById(R.color.color_CCFFFFFF))
        gradientDrawable1.cornerRadius = UIUtil.dpToPx(2F).toFloat()
        findViewById<ImageView>(R.id.bg1OverLay).setImageDrawable(gradientDrawable1)

        // Bonus cover height is side * 52/108 and width is height * 84.5/52. With side 309 that
        // gives 148 by 240, and the bonus names are capped to the same width.
        val itemHeight = (width * 52F / 108F).toInt()
        val itemWidth = (itemHeight * 84.5F / 52F).toInt()
        findViewById<KKSimpleDraweeView>(R.id.sendTopicOne).layoutParams.height = itemHeight
        findViewById<KKSimpleDraweeView>(R.id.sendTopicOne).layoutParams.width = itemWidth

        findViewById<KKSimpleDraweeView>(R.id.sendTopicTwo).layoutParams.height = itemHeight
        findViewById<KKSimpleDraweeView>(R.id.sendTopicTwo).layoutParams.width = itemWidth
        findViewById<KKSingleLineTextView>(R.id.sendTopicNameOne).maxWidth = itemWidth
        findViewById<KKSingleLineTextView>(R.id.sendTopicNameTwo).maxWidth = itemWidth
    }

    private fun initRecyclerView() {
        batchAdapter = ComicPreBuySendBatchAdapter()
        findViewById<RecyclerView>(R.id.batchPayRv).adapter = batchAdapter
        // The horizontal list holds the price options; selection callbacks are wired in
        // bindBatchList.
        findViewById<RecyclerView>(R.id.batchPayRv).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun onBindLayerData(layerData: LayerData) {
        bindBannerText(layerData)
        loadImages(layerData)
        bindBatchList(layerData)
        bindPayButton(layerData)
        bindPayTip(layerData)
        // The track flag counter is bumped only after all bind steps have run.
        layerData.incrementTrackFlagCount()
    }

    /**
     * 绑定图文信息
     */
    private fun bindBannerText(data: LayerData) {
        // Only the first picture-text banner is used; when there is none, both texts use their
        // string-resource defaults and the image gets a null source.
        val banner = data.preComicBanner?.picTextBanners?.getOrNull(0)
        // The text is passed with '#' as the marker character and two colour resources, so the
        // view may hold styled text rather than the raw string.
        findViewById<TextView>(R.id.highLightText).setBackColorText(
            banner?.topTipOne.orDefault(UIUtil.getStringById(R.string.request_of_copyright_owner)),
            '#',
            R.color.color_ffffff,
            R.color.color_FDEB3D
        )
        findViewById<TextView>(R.id.captionText).setBackColorText(
            banner?.topTipSecond.orDefault(UIUtil.getStringById(R.string.pay_comic_layer_picture_tv_bottom)),
            '#',
            R.color.color_ffffff,
            R.color.color_FDEB3D
        )
        loadImageOrDefaultRound4(banner?.girlPicture, findViewById<KKSimpleDraweeView>(R.id.comicImageBg))
        // The show event is tracked with the text read back from the views after setBackColorText,
        // joined by ComicActionHelper.formatText.
        val highLight = findViewById<TextView>(R.id.highLightText).text?.toString()
        val caption = findViewById<TextView>(R.id.captionText).text?.toString()
        ComicBannerHelper.trackBannerShow(
            data,
            banner,
            ComicActionHelper.formatText(highLight, caption)
        )
    }

    /**
     * 加载图片
     */
    private fun loadImages(data: LayerData) {
        val info = data.preComicBanner?.preComicBuySendInfo
        // All three stacked cards load the same verticalImageUrl at quarter-screen width; only
        // their sizes and overlays tell them apart.
        KKImageRequestBuilder.builder()
            .setWidthOption(ImageWidth.QUARTER_SCREEN)
            .setUriFromString(info?.topicInfoPay?.verticalImageUrl)
            .display(findViewById<KKSimpleDraweeView>(R.id.bg1))
        KKImageRequestBuilder.builder()
            .setWidthOption(ImageWidth.QUARTER_SCREEN)
            .setUriFromString(info?.topicInfoPay?.verticalImageUrl)
            .display(findViewById<KKSimpleDraweeView>(R.id.bg2))
        KKImageRequestBuilder.builder()
            .setWidthOption(ImageWidth.QUARTER_SCREEN)
            .setUriFromString(info?.topicInfoPay?.verticalImageUrl)
            .display(findViewById<KKSimpleDraweeView>(R.id.bg3))
        // One 4dp rounding param is shared by the three card hierarchies.
        KKRoundingParam.ofRadius(4.dp).let {
            findViewById<KKSimpleDraweeView>(R.id.bg1).hierarchy.roundingParams = it
            findViewById<KKSimpleDraweeView>(R.id.bg2).hierarchy.roundingParams = it
            findViewById<KKSimpleDraweeView>(R.id.bg3).hierarchy.roundingParams = it
        }
    }

    private fun bindBatchList(layerData: LayerData) {
        val info = layerData.preComicBanner?.preComicBuySendInfo
        findViewById<TextView>(R.id.memberTimeFreeTitle).setBackColorText(
            info?.layerTitle,
            '#',
            R.color.color_333333,
            R.color.color_7859FF
        )
        // The listener is attached before the prices and the first selection are set, so selection
        // callbacks from the adapter reach bindAwardTopics. The chosen position is written back
        // into priceIndex on the layer data.
        batchAdapter?.setOnItemSelectedListener(object : ComicBatchPayAdapter.OnItemSelectedListener{
            override fun onItemSelected(position: Int) {
                info?.priceIndex = position
                bindAwardTopics(layerData)
            }
        })
        batchAdapter?.setPrices(info?.priceInfoList)
        // When there is no buy-send info, the first option (index 0) is selected.
        batchAdapter?.selectItem(info?.priceIndex ?: 0)
    }

    private fun bindAwardTopics(data: LayerData) {
        // Reads the price option currently held by the buy-send info, which is the one the
        // selection listener just stored.
        val info = data.preComicBanner?.preComicBuySendInfo?.currentPriceInfo
        // A missing count becomes 0. The label is still set, but the next step hides it, so only
        // counts above 0 show, e.g. 5 gives "购买5话".
        findViewById<KKSingleLineTextView>(R.id.buyComicCountTip).text = "购买${info?.buyChapterCount ?: 0}话"
        findViewById<KKSingleLineTextView>(R.id.buyComicCountTip).visibility = if ((info?.buyChapterCount ?: 0) > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // At most two bonus topics are shown; a missing one yields null cover, name and count.
        val oneTopic = info?.sendTopicList?.getOrNull(0)
        val twoTopic = info?.sendTopicList?.getOrNull(1)
        KKImageRequestBuilder
            .builder()
            .setWidthOption(ImageWidth.QUARTER_SCREEN)
            .setUriFromString(oneTopic?.coverImageUrl)
            .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
            .display(findViewById<KKSimpleDraweeView>(R.id.sendTopicOne))
        // With comicCount null the text contains "null", but the count falls back to 0, so the tip
        // is hidden. A count of 3 shows "赠3话".
        findViewById<KKSingleLineTextView>(R.id.sendComicCountTipsOne).text = "赠${oneTopic?.comicCount}话"
        findViewById<KKSingleLineTextView>(R.id.sendComicCountTipsOne).visibility =
            if ((oneTopic?.comicCount ?: 0) <= 0) View.GONE else View.VISIBLE
        findViewById<KKSingleLineTextView>(R.id.sendTopicNameOne).text = oneTopic?.topicName

        KKImageRequestBuilder
            .builder()
            .setWidthOption(ImageWidth.QUARTER_SCREEN)
            .setUriFromString(twoTopic?.coverImageUrl)
            .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
            .display(findViewById<KKSimpleDraweeView>(R.id.sendTopicTwo))
        findViewById<KKSingleLineTextView>(R.id.sendComicCountTipsTwo).text = "赠${twoTopic?.comicCount}话"
        findViewById<KKSingleLineTextView>(R.id.sendComicCountTipsTwo).visibility =
            if ((twoTopic?.comicCount ?: 0) <= 0) View.GONE else View.VISIBLE
        findViewById<KKSingleLineTextView>(R.id.sendTopicNameTwo).text = twoTopic?.topicName

        // A 2dp rounding param is shared by both bonus covers, separate from the 4dp used on the
        // stacked cards.
        KKRoundingParam.ofRadius(2.dp).let {
            findViewById<KKSimpleDraweeView>(R.id.sendTopicOne).hierarchy.roundingParams = it
            findViewById<KKSimpleDraweeView>(R.id.sendTopicTwo).hierarchy.roundingParams = it
        }
    }

    private fun bindPayButton(data: LayerData) {
        val info = data.preComicBanner?.preComicBuySendInfo
        findViewById<KKSingleLineTextView>(R.id.payButtonText).text = info?.btnText
    }

    private fun bindPayTip(data: LayerData) {
        // No first batch price means the tip and its arrow are both hidden; otherwise the price
        // fills the formatted tip string.
        val batchPrice = ComicActionHelper.getFirstBatchPrice(data)
        if (batchPrice == null) {
            findViewById<TextView>(R.id.payText).visibility = View.GONE
            findViewById<ImageView>(R.id.arrow).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.payText).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.arrow).visibility = View.VISIBLE
            val formattedString = UIUtil.getFormattedString(R.string.time_free_pay_tips, batchPrice)
            findViewById<TextView>(R.id.payText).text = formattedString
        }
    }

    override fun getTopCoverLayout(): ViewGroup {
        // The same caption frame is registered as a click target in initView.
        return findViewById<FrameLayout>(R.id.layout_pay_caption)
    }

    override fun onClick(view: View?) {
        if (TeenageAspect.isClickAllowed(view)) {
            return
        }
        // The click handlers run between the before and after track hooks. For every click that
        // gets past the gate, ComicRetainHelper.isShown is set first.
        TrackAspect.onViewClickBefore(view)
        ComicRetainHelper.isShown = true
        when (view?.id) {
            R.id.payText -> {
                // The current tip text is passed along with the layer data for the single-comic
                // purchase.
                delegate?.singleComicBuyByKkb(layerData, findViewById<TextView>(R.id.payText)?.text?.toString())
            }
            R.id.layout_pay_caption -> {
                // Highlight and caption are joined with one space, and missing text becomes empty.
                // The same string is used as pageTarget for both the click track and the
                // navigation.
                val s = "${findViewById<TextView>(R.id.highLightText)?.text?.toString() ?: ""} " +
                        (findViewById<TextView>(R.id.captionText)?.text?.toString() ?: "")

                ComicLayerTrack.trackLayerClick(layerData, ComicLayerTrackParam().apply {
                    pageSource = "浮层提示文案"
                    pageTarget = s
                    payType = 0
                })
                // Navigates with the first banner's action, the pre-buy-send VIP source and the
                // layer's float tip text.
                ComicActionHelper.launchNavAction(
                    layerData,
                    layerData?.preComicBanner?.picTextBanners?.getOrNull(0)?.action,
                    vipSource = VipSource.VIP_SOURCE_VIP_PRE_BUY_SEND_LAYER.vipSource,
                    pageTarget = s,
                    floatTipText = layerData?.floatTipText
                )
            }
            R.id.payButtonText -> {
                // The batch purchase carries only the layer data; the selected option lives in
                // priceIndex.
                delegate?.batchComicsPayByKkb(layerData)
            }
        }
        TrackAspect.onViewClickAfter(view)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun processComicPaySucceedEvent(event: ComicPaySucceedEvent) {
        // Events are ignored when the layer's activity is no longer valid. Single-comic events are
        // also ignored, so only batch purchases subscribe topics.
        if (ActivityUtils.isActivityInvalid(layerData?.activity)) {
            return
        }

        if (event.isSingleComic) {
            return
        }
        val priceInfo = layerData?.preComicBanner?.preComicBuySendInfo?.currentPriceInfo
        // The list starts with layerData.comicId (0 when absent), followed by the topic id of
        // every bonus topic in the current price option.
        var topicIds: MutableList<Long> = ArrayList()
        topicIds.add(layerData?.comicId ?: 0L)
        val currentPriceInfo = priceInfo
        currentPriceInfo?.sendTopicList?.forEach {
            topicIds.add(it.topicId)
            // Records one consume event per bonus topic, with the layer's pay note as the notice
            // type.
            trackConsume(it.topicName, layerData?.payNoteOrDefault)
        }
        // All collected ids are subscribed in one FavTopicHelper call built from the layer's
        // activity.
        FavTopicHelper
            .create(layerData?.activity)
            .setSubscribe(true)
            .addTopicIds(topicIds)
            .execute()
    }

    fun trackConsume(topicName: String?, noticeType: String?) {
        // Fills the shared Consume model from KKTrackAgent and then tracks it; missing text goes
        // through PayTrackUtil.textOrDefault and the price is fixed at 0.
        val consumeModel = KKTrackAgent.getInstance().getModel(EventType.Consume) as ConsumeModel
        consumeModel.TopicName = PayTrackUtil.textOrDefault(topicName)
        consumeModel.CurrentPrice = 0
        consumeModel.NoticeType = PayTrackUtil.textOrDefault(noticeType)
        KKTrackAgent.getInstance().track(EventType.Consume)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySucceedEvent(event: ComicPaySucceedEvent) {
        // Unlike the subscriber above, this runs for every ComicPaySucceedEvent, single-comic ones
        // included. The activity check sits inside the 500ms delayed block because the activity
        // may become invalid during the wait.
        postDelayed({
            if (ActivityUtils.isActivityInvalid(layerData?.activity)) {
                return@postDelayed
            }
            dismiss()
        }, 500)
    }

    override fun getNoticeType(): String {
        // Fixed notice-type label for this layer type.
        return "买一赠二"
    }

}
