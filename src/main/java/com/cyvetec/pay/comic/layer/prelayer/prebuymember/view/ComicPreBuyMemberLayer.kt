/*
 * Builds the pre-buy membership overlay. Construction inflates the layout, wires three click
 * listeners and registers the view on the event bus; then onBindLayerData fills the banner tips,
 * the benefit list, the member button and the single-chapter price from LayerData. The A/B check
 * isVipTradeTest is read again at each step, choosing the list adapter and margins, the title
 * highlight color and the button style. Clicks either go to the presenter delegate or are tracked
 * and then navigated through ComicActionHelper. Event-bus handlers close the overlay half a second
 * after a payment succeeds and handle taps on benefit items.
 */
package com.cyvetec.pay.comic.layer.prelayer.prebuymember.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.mvp.IBindP
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.businessbase.util.orDefault
import com.cyvetec.library.businessbase.util.registerEventBus
import com.cyvetec.library.businessbase.util.setHighlightText
import com.cyvetec.library.common.abtest.IAbTestService
import com.cyvetec.pay.comic.event.ComicPaySucceedEvent
import com.cyvetec.pay.comic.layer.banner.util.ComicBannerHelper
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.base.view.BaseLayer
import com.cyvetec.pay.comic.layer.helper.ComicActionHelper
import com.cyvetec.pay.comic.layer.prelayer.prebuymember.adapter.MemberBenefitListAdapter
import com.cyvetec.pay.comic.layer.prelayer.prebuymember.present.ComicPreBuyMemberPresent
import com.cyvetec.pay.comic.layer.retain.helper.ComicRetainHelper
import com.cyvetec.pay.comic.layer.track.ComicLayerTrack
import com.cyvetec.pay.comic.layer.track.param.ComicLayerTrackParam
import com.cyvetec.pay.comic.model.BenefitChildBanner
import com.cyvetec.pay.member.ui.view.BenefitBannerItemClickEvent
import com.cyvetec.pay.member.ui.view.VipBenefitBannerView
import com.cyvetec.pay.tripartie.param.VipSource
import kotlinx.android.synthetic.main.comic_pay_layer_pre_buy_member.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * [ComicPreBuyMemberLayer] 预扣会员浮层
 */
class ComicPreBuyMemberLayer : BaseLayer, View.OnClickListener {

    init {
        initView()
    }

    /**
     * Presenter delegate, marked with IBindP naming ComicPreBuyMemberPresent; the chapter-price
     * and member-button clicks go through it, so while it is null those clicks do nothing.
     */
    @IBindP(ComicPreBuyMemberPresent::class)
    var delegate: IPreBuyMemberPresentDelegate? = null

    private var benefitAdapter: VipBenefitBannerView.BenefitAdapter? = null
    private var memberBenefitAdapter: MemberBenefitListAdapter? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * The layout is inflated into this view before any synthetic view reference is touched,
     * because those references resolve against the inflated children.
     */
    private fun initView() {
        View.inflate(context, R.layout.comic_pay_layer_pre_buy_member, this)
        setupBenefitList()
        layout_pay_caption.setOnClickListener(this)
        payButtonText.setOnClickListener(this)
        payText.setOnClickListener(this)
        registerEventBus()
    }

    /**
     * 设置权益列表
     */
    private fun setupBenefitList() {
        benifitBannerRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Both variants scroll horizontally: the test branch is 110dp tall with 8dp left and 16dp
        // right margins and uses MemberBenefitListAdapter, while the other is 73dp tall with 12dp
        // margins on each side and uses VipBenefitBannerView's adapter.
        if (isVipTradeTest()) {
            (benifitBannerRv.layoutParams as? LinearLayout.LayoutParams)?.let { params ->
                params.height = 110.dp2px()
                params.leftMargin = 8.dp2px()
                params.rightMargin = 16.dp2px()
                // The changed params are assigned back so the view picks up the new size; if the
                // params are not LinearLayout.LayoutParams, sizing is left as the layout defines
                // it.
                benifitBannerRv.layoutParams = params
            }
            memberBenefitAdapter = MemberBenefitListAdapter()
            benifitBannerRv.adapter = memberBenefitAdapter
        } else {
            (benifitBannerRv.layoutParams as? LinearLayout.LayoutParams)?.let { params ->
                params.height = 73.dp2px()
                params.leftMargin = 12.dp2px()
                params.rightMargin = 12.dp2px()
                benifitBannerRv.layoutParams = params
            }
            benefitAdapter = VipBenefitBannerView.BenefitAdapter()
            benifitBannerRv.adapter = benefitAdapter
        }
    }

    /**
     * Fills the banner, benefits, member button and chapter price in that order, and only then
     * increments the layer's track flag count.
     */
    override fun onBindLayerData(layerData: LayerData) {
        bindBanner(layerData)
        bindBenefit(layerData)
        bindPayButton(layerData)
        bindPayText(layerData)
        layerData.incrementTrackFlagCount()
    }

    /**
     * banner 顶部和美女文案
     */
    private fun bindBanner(data: LayerData) {
        val banner = data.preComicBanner
        // Only the first pic-text banner is read; getOrNull yields null for an empty or missing
        // list, so each tip falls back to its string resource through orDefault.
        val bannerText = banner?.picTextBanners?.getOrNull(0)
        highLightTextView.setHighlightText(
            bannerText?.topTipOne.orDefault(UIUtil.getStringById(R.string.request_of_copyright_owner)),
            '#',
            R.color.color_ffffff,
            R.color.color_FDEB3D
        )
        captionText.setHighlightText(
            bannerText?.topTipSecond.orDefault(UIUtil.getStringById(R.string.pay_comic_layer_picture_tv_bottom)),
            '#',
            R.color.color_ffffff,
            R.color.color_FDEB3D
        )
        // banner美女图
        loadImageOrDefault(bannerText?.girlPicture, comicImageBg)
        // The tracked text is read back from the two views after highlighting, so it matches what
        // is shown on screen.
        ComicBannerHelper.trackBannerShow(
            data,
            bannerText,
            ComicActionHelper.formatText(highLightTextView.text?.toString(), captionText.text?.toString())
        )
    }

    private fun bindBenefit(
        data: LayerData
    ) {
        val banner = data.preComicBanner
        val preChargeVipInfo = banner?.preChargeVipInfo
        // The same A/B flag picks the title's highlight color: orange in the test branch, purple
        // otherwise.
        val isVip = isVipTradeTest()
        memberTimeFreeTitle.setHighlightText(
            preChargeVipInfo?.title,
            '#',
            R.color.color_333333,
            if (isVip) R.color.color_FF751A else R.color.color_7859FF
        )
        val banners = preChargeVipInfo?.goodBanner?.banners
        // A null or empty banner list hides the list and skips adapter binding.
        if (CollectionUtils.isEmpty(banners)) {
            benifitBannerRv.visibility = View.GONE
            return
        }
        benifitBannerRv.visibility = View.VISIBLE
        if (isVip) {
            bindMemberBenefits(banners)
        } else {
            bindNormalBenefits(banners)
        }
    }

    /**
     * Hands the full list to the adapter and then requests a full redraw.
     */
    private fun bindNormalBenefits(banners: List<BenefitChildBanner>?) {
        benefitAdapter?.setBanners(banners)
        benefitAdapter?.notifyDataSetChanged()
    }

    /**
     * Keeps at most the first three banners: with five, indexes 0, 1 and 2 are added and 3 and 4
     * are skipped.
     */
    private fun bindMemberBenefits(banners: List<BenefitChildBanner>?) {
        if (banners == null) {
            return
        }
        var index = 0
        val showListData = ArrayList<BenefitChildBanner>()
        banners?.forEach {
            if (index < 3) {
                showListData.add(it)
            }
            index++
        }
        memberBenefitAdapter?.setBanners(showListData)
    }

    private fun bindPayButton(data: LayerData) {
        val banner = data.preComicBanner
        val preChargeVipInfo = banner?.preChargeVipInfo
        payButtonText.text = preChargeVipInfo?.buttonText
        // The button text always comes from preChargeVipInfo; only its colors and background
        // depend on the A/B flag.
        if (isVipTradeTest()) {
            payButtonText.setTextColor(UIUtil.getColorById(R.color.color_FF442509))
            payButtonText.background = UIUtil.getDrawableById(R.drawable.bg_rounded_ffe120_100dp)
        } else {
            payButtonText.setTextColor(UIUtil.getColorById(R.color.color_FFFFFFFF))
            payButtonText.background = UIUtil.getDrawableById(R.drawable.btn_comic_pay_members)
        }
    }

    private fun bindPayText(data: LayerData) {
        // Without a first batch price, both the price text and its arrow are hidden; with a price
        // of 30, the text reads 购买本话 30KK币.
        val batchPriceOne = ComicActionHelper.getFirstBatchPrice(data)
        if (batchPriceOne == null) {
            payText.visibility = View.GONE
            arrow.visibility = View.GONE
        } else {
            payText.visibility = View.VISIBLE
            arrow.visibility = View.VISIBLE
            payText.text = "购买本话 ${batchPriceOne}KK币"
        }
    }

    /**
     * Exposes the caption container as the overlay's top cover layout.
     */
    override fun getTopCoverLayout(): ViewGroup? {
        return layout_pay_caption
    }

    override fun onClick(v: View?) {
        // Set for every click routed here, before the branch on the view id.
        ComicRetainHelper.isShown = true
        val id = v?.id
        when (id) {
            R.id.payText -> {
                // Passes the price text currently shown, such as 购买本话 30KK币, to the delegate.
                delegate?.singleComicBuyByKkb(layerData, payText?.text?.toString())
            }
            R.id.layout_pay_caption -> {
                // Joins the two tip texts with a space and uses empty strings for nulls, so tips
                // "A" and "B" give "A B".
                val pageName = "${highLightTextView?.text?.toString() ?: ""} ${captionText?.text?.toString() ?: ""}"
                ComicLayerTrack.trackLayerClick(layerData, ComicLayerTrackParam().apply {
                    this.pageSource = "浮层提示文案"
                    this.pageTarget = pageName
                    this.payType = 0
                })
                // The action comes from the same first pic-text banner that bindBanner displayed.
                val bannerText = layerData?.preComicBanner?.picTextBanners?.getOrNull(0)
                // 处理点击事件
                ComicActionHelper.launchNavAction(
                    layerData,
                    bannerText?.action,
                    vipSource = VipSource.VIP_SOURCE_VIP_PRE_BUY_MEMBER_LAYER.vipSource,
                    pageName = pageName,
                    floatTipText = layerData?.floatTipText
                )
            }
            R.id.payButtonText -> {
                // Passes the button's current text, which was set from
                // preChargeVipInfo.buttonText.
                delegate?.rechargeMemberOrAction(layerData, payButtonText.text.toString())
            }
        }
    }

    /**
     * 订阅支付成功事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySucceedEvent(paySucceedEvent: ComicPaySucceedEvent) {
        // 延迟关闭浮层
        postDelayed({
            // Waits 500 ms and then dismisses only if the host activity is not already finishing.
            if (!ActivityUtils.isActivityFinishing(layerData?.activity)) {
                dismiss()
            }
        }, 500)
    }

    /**
     * 订阅权益点击事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySucceedEvent(paySucceedEvent: BenefitBannerItemClickEvent) {
        // EventBus dispatches on the parameter type, so this handler receives
        // BenefitBannerItemClickEvent despite sharing its name with the payment handler.
        val bannerIdText: String
        if (isVipTradeTest()) {
            // In the test branch a tap opens VIP recharge directly and is tracked under the fixed
            // label.
            ComicActionHelper.launchVipRecharge(
                context,
                layerData,
                bannerIdText = "会员权益",
                vipSource = VipSource.VIP_SOURCE_VIP_PRE_BUY_MEMBER_LAYER.vipSource
            )
            bannerIdText = "会员权益"
        } else {
            // Otherwise only tracking happens, using the event's bannerId, or an empty string when
            // it is null.
            bannerIdText = paySucceedEvent.bannerId ?: ""
        }
        ComicLayerTrack.trackLayerClick(layerData, ComicLayerTrackParam().apply {
            this.pageSource = bannerIdText
        })
    }

    override fun getNoticeType(): String {
        return "购买会员"
    }

    companion object {
        /**
         * Returns true only when the A/B service is found and the value for s_viptrade_2 equals
         * "test"; a missing service or a null value gives false.
         */
        fun isVipTradeTest(): Boolean {
            ARouter.getInstance().navigation(IAbTestService::class.java)?.apply {
                getValue("s_viptrade_2")?.let {
                    return it == "test"
                }
            }
            return false
        }
    }

}
