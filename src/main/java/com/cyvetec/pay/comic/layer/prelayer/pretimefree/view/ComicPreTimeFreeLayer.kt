/*
 * Renders a pay layer that shows a top banner, a content area with either one comic cover or a
 * horizontal comic list, a VIP button and an optional single-chapter price line, all filled from a
 * LayerData. onBindLayerData stores the data in boundLayerData and runs the refresh steps in
 * order, but the single-comic, list and scroll paths read the layerData property instead of the
 * argument. onClick routes each click by view id to the delegate presenter, to ComicActionHelper
 * launches and to ComicLayerTrack click tracking. Two EventBus subscribers, registered in
 * initView, reuse boundLayerData to start the recharge flow and report an error when nothing was
 * bound yet.
 */
package com.cyvetec.pay.comic.layer.prelayer.pretimefree.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyvetec.client.library.pay.R
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.fresco.proxy.ImageLoadCallbackAdapter
import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.mvp.IBindP
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2Px
import com.cyvetec.library.businessbase.util.dpToPx
import com.cyvetec.library.businessbase.util.orDefault
import com.cyvetec.library.businessbase.util.registerEventBus
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.pay.comic.layer.ad.contract.ComicLayerAdContract
import com.cyvetec.pay.comic.layer.ad.present.ComicLayerAdPresent
import com.cyvetec.pay.comic.layer.banner.util.ComicBannerHelper
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.base.view.BaseLayer
import com.cyvetec.pay.comic.layer.coupon.event.RetainClickEvent
import com.cyvetec.pay.comic.layer.exclusive.ahead.view.adapter.PayLayerComicInfoAdapter
import com.cyvetec.pay.comic.layer.exclusive.ahead.view.adapter.PayLayerViewHolderType
import com.cyvetec.pay.comic.layer.helper.ComicActionHelper
import com.cyvetec.pay.comic.layer.prelayer.pretimefree.event.ComicPreTimeFreeItemClickEvent
import com.cyvetec.pay.comic.layer.prelayer.pretimefree.present.ComicPreTimeFreePresent
import com.cyvetec.pay.comic.layer.retain.helper.ComicRetainHelper
import com.cyvetec.pay.comic.layer.track.ComicLayerTrack
import com.cyvetec.pay.comic.layer.track.param.ComicLayerTrackParam
import com.cyvetec.pay.tripartie.param.VipSource
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import kotlinx.android.synthetic.main.comic_pay_layer_pre_time_free.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 漫画Layer定向限免浮层
 */
class ComicPreTimeFreeLayer : BaseLayer, View.OnClickListener {

    /**
     * Presenter fields marked with IBindP stay null until bound, so every call on them goes
     * through a safe call and is skipped while unbound.
     */
    @IBindP(ComicPreTimeFreePresent::class)
    var delegate: PreTimeFreePresentDelegate? = null

    /**
     * 广告Present
     */
    @IBindP(ComicLayerAdPresent::class)
    var adPresent: ComicLayerAdContract.Presenter? = null

    /**
     * Created on the first multi-comic refresh and kept, so later binds only replace its data.
     */
    private var adapter: PayLayerComicInfoAdapter?=null
    
    /**
     * Every constructor calls initView, so views, listeners and the EventBus registration exist
     * before any bind.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    /**
     * 初始化view
     */
    fun initView() {

        // Inflates into this view; the synthetic view references used below resolve only after
        // this call.
        View.inflate(context, R.layout.comic_pay_layer_pre_time_free, this)
        layout_pay_caption.setOnClickListener(this)
        singleComicLayout.setOnClickListener(this)
        payButtonLayout.setOnClickListener(this)
        payText.setOnClickListener(this)

        registerEventBus(this)
    }

    /**
     * 页面刷新
     */
    override fun onBindLayerData(layerData: LayerData) {
        // Kept for the EventBus handlers, which run outside a bind and need the last bound data.
        boundLayerData = layerData
        //顶部banner
        refreshBanner(layerData)
        //中间内容区域
        refreshContent(layerData)
        //开会员按钮
        refreshPayButton(layerData)
        //单话购买按钮
        refreshPayText(layerData)

        layerData.incrementTrackFlagCount()
        layerTopBanner.initData(layerData, adPresent)
    }

    private var boundLayerData: LayerData ?=null


    /**
     * 刷新顶部banner
     */
    private fun refreshBanner(data: LayerData) {

        //背景图
        val banner = data.preComicBanner
        // Only the first pic-text banner is used; a null banner or an empty list leaves
        // picTextBanner null, and every text below then falls back to a string resource.
        val picTextBanner = banner?.picTextBanners?.getOrNull(0)

        // Null and empty topTipOne are both treated as missing by TextUtils.isEmpty.
        val text1 = if (TextUtils.isEmpty(picTextBanner?.topTipOne)) {
            UIUtil.getStringById(R.string.pre_time_free_pay_tip_one)
        } else {
            picTextBanner?.topTipOne
        }
        highLightText.setSpanText(
            text1,
            R.color.color_ffffff,
            R.color.color_FDEB3D,
            20)

        //主文案
        val text2 = if (TextUtils.isEmpty(picTextBanner?.topTipSecond)) {
            UIUtil.getStringById(R.string.pre_time_free_pay_tip_two)
        } else {
            picTextBanner?.topTipSecond
        }
        captionText.setSpanText(
            text2,
            R.color.color_ffffff,
            R.color.color_FDEB3D,
            12)
        loadImageOrDefault(picTextBanner?.girlPicture, comicImageBg)

        //圆角
        comicImageBg.hierarchy.setRoundingParams(
            KKRoundingParam.fromCornersRadii(1.5f.dp2Px(), 1.5f.dp2Px(), 0f, 0f))

        // The tracked content is the accelerate string when speedup is available, otherwise the
        // two banner texts read back from the views (so defaults are included) joined by one
        // space, e.g. "A" and "B" give "A B".
        val content = if(picTextBanner?.isSpeedupAvailable==true){
            ResourcesUtils.getString(R.string.wait_coupon_accelerate);
        }else{
            (highLightText?.text?.toString() ?: "") + " " + (captionText?.text?.toString() ?: "")
        }

        ComicBannerHelper.trackBannerShow(data,  picTextBanner, content )
    }

    private fun refreshContent(data: LayerData) {
        val banner = data.preComicBanner
        val preTimeFreeInfo = banner?.comicPreTimeFreeInfo
        //标题
        memberTimeFreeTitle.setSpanText(
            preTimeFreeInfo?.chargeTipInfo?.leftMainTitle,
            R.color.color_333333,
            R.color.color_7859FF,
            17)

        //漫画个数如果等于1，则单独处理
        val comicInfoList = preTimeFreeInfo?.comicInfoList
        // Exactly one comic selects the single layout; a null list, an empty list or two or more
        // comics use the list.
        if (comicInfoList != null && comicInfoList.size == 1) {
            refreshSingleComicLayout()
        } else {
            refreshTopicList()
        }
    }

    private fun refreshSingleComicLayout() {

        // Only one of the two containers is visible; refreshTopicList sets the opposite pair, so
        // switching between binds keeps them exclusive.
        singleComicLayout.visibility = View.VISIBLE
        topicRv.visibility = View.GONE

        // Reads the layerData property, not the data passed to refreshContent; refreshTopicList
        // and scrollToCurrentComic do the same.
        val data = layerData
        val comicPreTimeFreeInfo = data?.preComicBanner?.comicPreTimeFreeInfo
        val comicInfo = comicPreTimeFreeInfo?.comicInfoList?.getOrNull(0)
        // The upper title is the layer's comicName, the lower one the first comic's own title.
        val topicName = layerData?.comicName

        FrescoImageHelper.create()
                .load(comicInfo?.comicImage)
                .forceNoPlaceHolder()
                .callback(object : ImageLoadCallbackAdapter() {
                    override fun onEnd() {
                        super.onEnd()
                    }

                    override fun onFailure(throwable: Throwable?) {
                    }
                })
                .into(comicImage)

        // Rounds all corners of the cover with a 5 dp radius.
        comicImage.hierarchy.setRoundingParams(KKRoundingParam.fromCornersRadius(5.dpToPx().toFloat()))
        topicTitle.text = topicName
        comicTitle.text = comicInfo?.comicTitle
    }

    private fun refreshTopicList() {
        singleComicLayout.visibility = View.GONE
        topicRv.visibility = View.VISIBLE

        val data = layerData
        val comicPreTimeFreeInfo = data?.preComicBanner?.comicPreTimeFreeInfo

        // The horizontal, non-reversed layout manager is attached only once, together with the
        // adapter.
        if (adapter == null) {
            adapter = PayLayerComicInfoAdapter(PayLayerViewHolderType.COMIC_PRE_TIME_FREE)
            topicRv.adapter = adapter
            topicRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }

        // payTopicId is handed to the adapter, with 0 when it is null.
        adapter?.setData(comicPreTimeFreeInfo?.comicInfoList, layerData?.payTopicId ?: 0L)

        // Padding must follow setData, since it depends on the new itemCount; scrolling comes
        // last.
        updateListPadding()

        scrollToCurrentComic()
    }

    private fun scrollToCurrentComic() {
        // Returns early when there is no payTopicId or no comic list.
        val currComicId = layerData?.payTopicId ?: return

        val comicInfoList = layerData?.preComicBanner?.comicPreTimeFreeInfo?.comicInfoList
                ?: return

        // indexOfFirst gives -1 when no comic matches the id.
        val index = comicInfoList.indexOfFirst {
            it.comicId == currComicId
        }

        // A miss (-1) and index 0 are both skipped, so the list is left unscrolled in those cases.
        if (index > 0 && index <= adapter?.itemCount ?: 0) {
            topicRv.scrollToPosition(index)
        }
    }

    /**
     * 更新recyclerView的padding
     */
    private fun updateListPadding() {
        // The value from getItemHeight serves as the item width. Example: screen 1080 px, item 300
        // px, so 3 fit; with 2 items the left padding is (1080 - 600) / 2 minus 8 dp in pixels,
        // centering them.
        val screenWidth = UIUtil.getScreenWidth(context)
        val itemWidth = adapter?.getItemHeight() ?: 0
        val itemsAccommodation = screenWidth / itemWidth
        // With no adapter the count is Int.MAX_VALUE, which always takes the zero-padding branch.
        val totalWidthToDisplay = adapter?.itemCount ?: Int.MAX_VALUE

        val padding = if (totalWidthToDisplay <= itemsAccommodation) {
            (screenWidth - itemWidth * (adapter?.itemCount ?: 0)) / 2 - UIUtil.dpToPx(8f)

        } else {
            0
        }

        // Only the left padding is set; the list then starts at the left edge when the items
        // overflow.
        topicRv.setPadding(padding, 0, 0, 0)
    }

    private fun refreshPayButton(data: LayerData) {
        //开通会员按钮文案和icon
        val preComicBanner = data.preComicBanner
        val vipChargeTipInfo = preComicBanner?.comicPreTimeFreeInfo?.chargeTipInfo

        // The VIP source of this layer is passed so the button launch can be told apart from other
        // layers.
        showBtnLayout(vipChargeTipInfo, payButtonLayout, tipLayout, VipSource.VIP_SOURCE_VIP_PRE_TIME_FREE_LAYER.vipSource)
    }

    /**
     * Shared by the cover click and both EventBus handlers: asks the delegate to open recharge
     * with the given action, marks the retain helper as shown and tracks the click.
     */
    private fun rechargeMember(data: LayerData, action: ParcelableNavActionModel?, areaName:String?) {
        val taskInfo = data.preComicBanner?.comicPreTimeFreeInfo?.chargeTipInfo

        delegate?.navActionH5RechargeMember(data, action)
        ComicRetainHelper.isShown = true
        val param = ComicLayerTrackParam()
        // The target is the current, origin and right tips concatenated, with missing ones as
        // empty strings.
        param.pageTarget = ((taskInfo?.currentTip ?: "") + (taskInfo?.originTip ?: "") + (taskInfo?.rightTip ?: ""))
        // Writes comicId into the chargeTipInfo held by the bound data, so the change is visible
        // to later reads of that data.
        taskInfo?.topicId = data.comicId
        // A null areaName (the retain-event path) falls back through orDefault to payButtonText.
        param.pageSource =  areaName.orDefault(data.payButtonText);

        ComicLayerTrack.trackLayerClick(data, param)
    }

    /**
     * 更新购买按钮
     */
    private fun refreshPayText(data: LayerData) {
        // A null price hides both the price text and its arrow; otherwise the price is formatted
        // into time_free_pay_tips.
        val price = ComicActionHelper.getFirstBatchPrice(data)

        if (price == null) {
            payText.visibility = View.GONE
            arrow.visibility = View.GONE
        } else {
            payText.visibility = View.VISIBLE
            arrow.visibility = View.VISIBLE
            payText.text =
                    UIUtil.getFormattedString(R.string.time_free_pay_tips, price)
        }

    }

    /**
     * The caption area is handed to the base class as the top cover layout.
     */
    override fun getTopCoverLayout(): ViewGroup {
        return layout_pay_caption
    }

    override fun onClick(view: View?) {
        if(TeenageAspect.isClickAllowed(view)){
            return
        }
        
        // The before and after track calls bracket the dispatch; the early return above skips
        // both.
        TrackAspect.onViewClickBefore(view)

        // Set for every click that passes the check, before the branch is chosen.
        ComicRetainHelper.isShown = true
        var navActionModel: ParcelableNavActionModel ?=null
        val clickAreaName: String
        when (view?.id) {
            // The fixed target text is both tracked and passed as the label for the VIP recharge
            // launch.
            R.id.payButtonLayout -> {
                val data = layerData
                val param = ComicLayerTrackParam()
                //定向限免BTN
                param.pageSource = "定向限免BTN"
                param.pageTarget = "开通会员，免费看本话"
                ComicLayerTrack.trackLayerClick(data, param)
                ComicActionHelper.launchVipRecharge(
                    context,
                    layerData,
                    "开通会员，免费看本话",
                    VipSource.VIP_SOURCE_VIP_PRE_TIME_FREE_LAYER.vipSource
                )
            }

            R.id.payText -> {
                // Sends the text currently shown, i.e. the formatted price line.
                val clickText = payText?.text?.toString()
                delegate?.singleComicBuyByKkb(layerData, clickText)
            }
            R.id.layout_pay_caption -> {
                // 这里的背景
                val preComicBanner = layerData?.preComicBanner
                val banner = preComicBanner?.picTextBanners?.getOrNull(0)
                // With speedup the accelerate flow is launched with chargeTipInfo's action and the
                // accelerate string is tracked; otherwise the delegate opens recharge with no
                // action and the joined banner text is tracked.
                clickAreaName= if (banner?.isSpeedupAvailable==true){
                    navActionModel = layerData?.preComicBanner?.comicPreTimeFreeInfo?.chargeTipInfo?.action
                     ComicActionHelper.launchWaitCouponAccelerate(context,layerData,navActionModel);
                    ResourcesUtils.getString(R.string.wait_coupon_accelerate)
                }else{
                    val highLightText = "${highLightText?.text?.toString()?:""} ${captionText?.text?.toString()?:""}"
                    delegate?.navActionH5RechargeMember(layerData, null)
                    highLightText;
                }
                val data = layerData;
                val param = ComicLayerTrackParam()
                param.pageSource = "浮层提示文案"
                param.pageTarget = clickAreaName
                param.payType = 0
                ComicLayerTrack.trackLayerClick(data, param)
            }
            // Runs only when layerData is non-null; a null value makes the click do nothing here.
            R.id.singleComicLayout -> {
                val data = layerData
                data?.run {
                    rechargeMember(this, null, "作品封面区域")
                }
            }
        }
        
        TrackAspect.onViewClickAfter(view)
    }

    /**
     * A fixed notice type identifies this layer.
     */
    override fun getNoticeType(): String? {
        return "定向限免";
    }

    /**
     * 挽留二次弹窗，点击
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun processRetainClick(retainClickEvent: RetainClickEvent?) {
        // Uses the retain event's navAction; a null boundLayerData is reported as a
        // NullPointerException instead of being thrown.
        boundLayerData?.let { data ->
            val navActionModel = retainClickEvent?.navAction
            rechargeMember(data, navActionModel, null)
        } ?: kotlin.run {
            ErrorReporter.getInstance().handle(NullPointerException("layerData is null"))
        }
    }

    /**
     * 限免漫画列表项点击
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun processComicPreTimeFreeItemClickEvent(event: ComicPreTimeFreeItemClickEvent?) {
        // The event's contents are not read; every list item click tracks the same area name as
        // the single cover click.
        boundLayerData?.let { data ->
            rechargeMember(data, null, "作品封面区域")
        } ?: kotlin.run {
            ErrorReporter.getInstance().handle(NullPointerException("layerData is null"))
        }
    }

}
