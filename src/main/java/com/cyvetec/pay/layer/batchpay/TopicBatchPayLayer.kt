/*
 * Shows a purchase layer for buying a batch of episodes. It displays the cover and title, and the
 * selected batch option's price, labels, description, discount and pay button. Data comes from
 * topicLayerData.payInfo. onBindData fills the views once. Each toggle of filterFreeComic flips
 * `flipped`, rewrites payInfo.pos and refreshes the views, then counts the displayed price from
 * the old option's value to the new one while clickEnabled blocks further toggles. Pay clicks go
 * to the presenter, recharge clicks to ComicActionHelper, and a tap on the discount text fades in
 * a tagged bubble that a timer fades out again. Pay result events from EventBus are only tracked.
 */
package com.cyvetec.pay.layer.batchpay

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.cyvetec.client.library.pay.R
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.KKTimer
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.mvp.IBindP
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.businessbase.util.registerEventBus
import com.cyvetec.library.businessbase.util.span.KKTextSpanBuilder
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.ui.KKSingleLineTextView
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.manager.IViewAnimStream
import com.cyvetec.library.ui.manager.ViewAnimStream
import com.cyvetec.comic.hybrid.manager.KKWebAgentManager
import com.cyvetec.comic.launch.LaunchHybrid
import com.cyvetec.navigation.action.INavAction
import com.cyvetec.pay.comic.event.ComicPaySucceedEvent
import com.cyvetec.pay.comic.event.PayComicFailedEvent
import com.cyvetec.pay.comic.layer.consume.model.NewBatchPayItem
import com.cyvetec.pay.comic.layer.consume.model.NewComicPayInfo
import com.cyvetec.pay.comic.layer.consume.view.PayLayerBubbleView
import com.cyvetec.pay.comic.layer.helper.ComicActionHelper
import com.cyvetec.pay.comic.layer.track.ComicLayerTrack
import com.cyvetec.pay.comic.layer.track.param.ComicLayerTrackParam
import com.cyvetec.pay.layer.BaseTopicLayer
import com.cyvetec.pay.layer.data.TopicLayerData
import com.cyvetec.pay.tracker.ComicLayerTracker
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Layer view whose child views are looked up through findCachedView and whose click handling for
 * its fixed controls is centralized in onClick.
 */
class TopicBatchPayLayer : BaseTopicLayer, View.OnClickListener {

    /**
     * Filled from the IBindP annotation with a TopicPayLayerPresenter; it stays null until that
     * binding happens, and every call on it is null-safe.
     */
    @IBindP(TopicPayLayerPresenter::class)
    var presenter: ITopicBatchPayPresent? = null

    /**
     * Secondary constructor bodies run after every property initializer, so the true set here is
     * not overwritten by clickEnabled's false initializer. All three constructors repeat the same
     * inflate, bind, register and enable steps.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.topic_layer_batch_pay, this)
        bindClickListeners()
        registerEventBus(this)
        clickEnabled = true
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.topic_layer_batch_pay, this)
        bindClickListeners()
        registerEventBus(this)
        clickEnabled = true
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.topic_layer_batch_pay, this)
        bindClickListeners()
        registerEventBus(this)
        clickEnabled = true
    }

    /**
     * Read through on every access, so it always reflects the latest bound topicLayerData and is
     * null before any data is bound.
     */
    private val payInfo: NewComicPayInfo?
        get() = topicLayerData?.payInfo

    /**
     * True when the first option that is not excluded-temporary has a batchCount of 0. It is also
     * true when the list is null or holds no such option, because the elvis falls back to 0.
     */
    private val isCountZero: Boolean
        get() = (payInfo?.batchPayList?.firstOrNull { !it.isExcludeTemporary() }?.batchCount ?: 0) == 0

    /**
     * Which side of the filter toggle is active. Options whose isExcludeTemporary equals this
     * value are the ones picked in updateSelectedPosition.
     */
    private var flipped = false

    private var valueAnimator: ValueAnimator? = null
    private var bubbleTimer: KKTimer? = null
    private var bubbleStream: IViewAnimStream? = null
    private var payTypeStream: IViewAnimStream? = null

    /**
     * Tag used to find and remove the one bubble view that is added to this layer.
     */
    private val bubbleTag = "topic_pay_layer_bubble"    // 气泡tag

    /**
     * The cast lookups throw if the layout lacks these ids or they are of another type. Only
     * closeArea and filterFreeComic go through a null-safe call.
     */
    private fun bindClickListeners() {
        findCachedView<View>(R.id.closeArea)?.setOnClickListener(this)
        (findCachedView<View>(R.id.banlance) as TextView).setOnClickListener(this)
        (findCachedView<View>(R.id.rechargeKKB) as TextView).setOnClickListener(this)
        (findCachedView<View>(R.id.payButton) as TextView).setOnClickListener(this)
        (findCachedView<View>(R.id.titleLabelLeftText) as KKSingleLineTextView).setOnClickListener(this)
        (findCachedView<View>(R.id.titleLabelRightText) as KKSingleLineTextView).setOnClickListener(this)
        (findCachedView<View>(R.id.discountText) as KKTextView).setOnClickListener(this)
        findCachedView<View>(R.id.filterFreeComic)?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // When this check returns true, the click is dropped before any tracking or handling runs.
        if (TeenageAspect.isClickAllowed(v)) {
            return
        }
        TrackAspect.onViewClickBefore(v)
        when (v?.id) {
            R.id.closeArea -> {
                hide()
            }
            R.id.payButton -> {
                // Passes the button's current text, which updatePayButton derives from the
                // selected option's icon status, alongside the zero-count flag.
                presenter?.payAction(topicLayerData, isCountZero, (findCachedView<View>(R.id.payButton) as TextView).text.toString())
            }
            R.id.banlance, R.id.rechargeKKB -> {
                val topicData = topicLayerData
                val trackParam = ComicLayerTrackParam().also {
                    it.pageSource = "充值"
                    // The tracked target is the balance text and the recharge text joined with no
                    // separator.
                    it.pageTarget = (findCachedView<View>(R.id.banlance) as TextView).text.toString() + (findCachedView<View>(R.id.rechargeKKB) as TextView).text.toString()
                }
                ComicLayerTrack.trackLayerClick(topicData, trackParam)
                ComicActionHelper.startRecharge(topicLayerData)
            }
            R.id.filterFreeComic -> {
                // clickEnabled is cleared before the price animation so that a second tap cannot
                // flip the selection mid-count. animateSelectedPayType sets it back on end,
                // cancel, or when the prices are equal.
                if (clickEnabled) {
                    clickEnabled = false
                    flipped = !flipped
                    // The refresh must run before the animation because the animation reads the
                    // newly selected option through payInfo.pos.
                    refreshPayViews()
                    animateSelectedPayType()
                }
            }
            R.id.titleLabelLeftText, R.id.titleLabelRightText -> {
                // The target is used only if it is an INavAction; otherwise the safe cast yields
                // null.
                NavActionHandler.Builder(context, payInfo?.getSelectBatchItem()?.getTextInfo()?.titleLabelInfo?.labelActionTarget as? INavAction).execute()
            }
            R.id.discountText -> {
                showBubbleDelayed()
            }
        }
        TrackAspect.onViewClickAfter(v)
    }

    override val backgroundView: View get() = findCachedView<View>(R.id.bgView)

    override val layerContainer: View get() = findCachedView<ConstraintLayout>(R.id.layerContainer)

    /**
     * Runs with the freshly bound data: the header first, then the option views, then the popup
     * tracking event.
     */
    override fun onBindData(topicLayerData: TopicLayerData) {
        bindTopicInfo()
        refreshPayViews()
        ComicLayerTracker.trackTopicPayPopup(topicLayerData)
    }

    private var useDefaultTitle = true
    private var clickEnabled = false

    private fun bindTopicInfo() {
        val topicInfo = payInfo?.topicInfo
        topicInfo?.let {
            KKImageRequestBuilder.create().setWidthOption(ImageWidth.QUARTER_SCREEN)
                .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                .setScaleType(KKScaleType.CENTER_CROP)
                .setUriFromString(topicInfo.topicImage)
                .display(findCachedView<KKSimpleDraweeView>(R.id.topicImage))

            // A 6dp corner radius is applied to the drawee hierarchy after the request is issued.
            findCachedView<KKSimpleDraweeView>(R.id.topicImage).hierarchy
                .setRoundingParams(KKRoundingParam.ofRadius(dp(6)))

            (findCachedView<TextView>(R.id.topicTitle)).text = topicInfo.topicTitle
        }
    }

    private fun refreshPayViews() {
        // This must run first because every update below reads the option at the position it
        // writes. If no option is selected, the remaining views keep their old contents.
        updateSelectedPosition()

        val selectItem = payInfo?.getSelectBatchItem() ?: return

        updateComicCount(selectItem)
        updateTitleLabels(selectItem)
        refreshPayDescView(selectItem)
        updateDiscountText(selectItem)
        updatePayButton(selectItem)
        updateBalance()
    }

    private fun updateSelectedPosition() {
        if (isCountZero) {
            // With a zero count, the first excluded-temporary option is picked and flipped is
            // ignored. indexOfFirst yields -1 when nothing matches; 0 is used only when the list
            // itself is null.
            payInfo?.pos = payInfo?.batchPayList?.indexOfFirst { it.isExcludeTemporary() } ?: 0
        } else {
            // For example, with [A(exclude=false), B(exclude=true)], flipped=false selects index 0
            // and flipped=true selects index 1.
            payInfo?.pos = payInfo?.batchPayList?.indexOfFirst { it.isExcludeTemporary() == flipped } ?: 0
        }
    }

    private fun updateComicCount(selectItem: NewBatchPayItem) {
        // The tips view is hidden when iconText is null or blank, and shown with that text
        // otherwise.
        val countTips = selectItem.getPriceInfo()?.iconText

        (findCachedView<TextView>(R.id.comicCount)).text = "共${selectItem.batchCount}话"

        (findCachedView<KKTextView>(R.id.comicCountTips)).text = countTips
        (findCachedView<KKTextView>(R.id.comicCountTips)).visibility = if (countTips.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    private fun updateTitleLabels(selectItem: NewBatchPayItem) {
        (findCachedView<TextView>(R.id.payTypeTitle)).text = selectItem.getCurrentPrice().toString()

        // Server labels are used only when both the left and right texts are present. Otherwise a
        // discount label is built locally in the left slot and the right slot is hidden.
        val labelInfo = selectItem.getTextInfo()?.titleLabelInfo

        // 如果左右文字有任一为空，则显示默认文字
        if (labelInfo?.leftText.isNullOrEmpty() || labelInfo?.rightText.isNullOrEmpty()) {
            useDefaultTitle = true
            val payDiscount = selectItem.getPriceInfo()?.totalDiscount ?: 0

            // totalDiscount is treated as a percentage. 80 is a whole multiple of 10, so the first
            // format gets 8. 85 goes to the second format with 8.5f. Values of 0 or below, or 100
            // and above, give an empty string, which hides the left label.
            val titleDiscount = if (payDiscount > 0 && payDiscount < 100) {
                if (payDiscount % 10 == 0) {
                    UIUtil.getFormattedString(R.string.comic_batch_pay_discount, payDiscount / 10)
                } else {
                    UIUtil.getFormattedString(R.string.comic_batch_pay_discount2, payDiscount / 10f)
                }
            } else {
                ""
            }

            (findCachedView<KKSingleLineTextView>(R.id.titleLabelLeftText)).text = titleDiscount
            (findCachedView<KKSingleLineTextView>(R.id.titleLabelLeftText)).background = UIUtil.getDrawableById(R.drawable.bg_topic_layer_left)
            (findCachedView<KKSingleLineTextView>(R.id.titleLabelLeftText)).setPadding(dp(7), 0, dp(6), 0)
            (findCachedView<KKSingleLineTextView>(R.id.titleLabelLeftText)).visibility = if (titleDiscount.isNullOrEmpty()) View.GONE else View.VISIBLE
            (findCachedView<KKSingleLineTextView>(R.id.titleLabelRightText)).visibility = View.GONE

        } else {
            // In this branch both texts are non-empty, so both labels end up visible with the
            // label drawables and a tighter left padding.
            useDefaultTitle = false
            (findCachedView<KKSingleLineTextView>(R.id.titleLabelLeftText)).text = labelInfo?.leftText
            (findCachedView<KKSingleLineTextView>(R.id.titleLabelRightText)).text = labelInfo?.rightText

            (findCachedView<KKSingleLineTextView>(R.id.titleLabelLeftText)).setPadding(dp(5), 0, dp(4), 0)
            (findCachedView<KKSingleLineTextView>(R.id.titleLabelLeftText)).background = UIUtil.getDrawableById(R.drawable.ic_comic_pay_layer_title_label_left_vip)
            (findCachedView<KKSingleLineTextView>(R.id.titleLabelRightText)).background = UIUtil.getDrawableById(R.drawable.ic_comic_pay_layer_title_label_right)

            (findCachedView<KKSingleLineTextView>(R.id.titleLabelLeftText)).visibility = if (labelInfo?.leftText.isNullOrEmpty()) View.GONE else View.VISIBLE
            (findCachedView<KKSingleLineTextView>(R.id.titleLabelRightText)).visibility = if (labelInfo?.rightText.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    private fun animateSelectedPayType() {
        // The option selected before the toggle: after onClick flipped `flipped`, the old choice
        // is the first one matching the previous value.
        val oldItem = payInfo?.batchPayList?.firstOrNull { it.isExcludeTemporary() == !flipped }
        val newItem = payInfo?.getSelectBatchItem() ?: return

        // For example, an old price of 120 and a new price of 90 run the animator from 120 down to
        // 90 over 300 ms. A missing old option starts the count from 0.
        val oldValue = oldItem?.getCurrentPrice() ?: 0
        val newValue = newItem.getCurrentPrice()

        // Equal prices start no animator, so clickEnabled is reset to true here before the early
        // return.
        if (oldValue == newValue) {
            clickEnabled = true
            return
        }

        val animator = ValueAnimator.ofInt(oldValue, newValue).also {
            it.duration = 300
            it.interpolator = LinearInterpolator()
            it.repeatCount = 0
        }
        // Stored so that destroyPresents can cancel it. Each toggle replaces the reference with a
        // new animator.
        valueAnimator = animator
        valueAnimator?.addUpdateListener {
            (findCachedView<TextView>(R.id.payTypeTitle)).text = (it.animatedValue as Int).toString()
        }
        valueAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                // onAnimationEnd writes the exact new price, so the final text does not depend on
                // the last animated frame.
                clickEnabled = true
                (findCachedView<TextView>(R.id.payTypeTitle)).text = newItem.getCurrentPrice().toString()
            }

            override fun onAnimationCancel(animation: Animator?) {
                // A cancel, such as the one issued by destroyPresents, also re-enables the toggle.
                clickEnabled = true
            }

            override fun onAnimationStart(animation: Animator?) {
                clickEnabled = false
            }
        })
        valueAnimator?.start()
    }

    private fun refreshPayDescView(selectedItem: NewBatchPayItem) {
        val payDescItem = selectedItem.getTextInfo()?.payItemDesc

        // All three icons are hidden first, so icons left over from a previously selected option
        // disappear when the new list is shorter or absent.
        findCachedView<KKSimpleDraweeView>(R.id.descIcon1).visibility = View.GONE
        findCachedView<KKSimpleDraweeView>(R.id.descIcon2).visibility = View.GONE
        findCachedView<KKSimpleDraweeView>(R.id.descIcon3).visibility = View.GONE

        if (payDescItem == null || TextUtils.isEmpty(payDescItem.description)) {
            (findCachedView<TextView>(R.id.payTypeDesc)).visibility = View.GONE
        } else {
            (findCachedView<TextView>(R.id.payTypeDesc)).visibility = View.VISIBLE
            // The description text contains '$' markers that the span builder uses as split points
            // and then filters out, with the delete-line option turned on.
            KKTextSpanBuilder.create(payDescItem.description).addFilterChar('$').addSplitCharacter('$').setSelectDeleteLine(true).applyTo(findCachedView<TextView>(R.id.payTypeDesc))
            findCachedView<TextView>(R.id.payTypeDesc).requestLayout()

            // Only the first three entries have icon slots; entries at index 3 or beyond map to
            // null and are skipped.
            payDescItem.newIconList?.forEachIndexed { index, iconInfo ->
                val descIcon = when (index) {
                    0 -> findCachedView<KKSimpleDraweeView>(R.id.descIcon1)
                    1 -> findCachedView<KKSimpleDraweeView>(R.id.descIcon2)
                    2 -> findCachedView<KKSimpleDraweeView>(R.id.descIcon3)
                    else -> null
                }
                if (descIcon != null) {
                    descIcon.visibility = View.VISIBLE
                    descIcon.let { FrescoImageHelper.create().load(iconInfo.iconUrl).into(it) }
                    // Each icon click opens its link through the hybrid web agent. This only
                    // happens when the link is non-empty and the bound data carries an activity.
                    descIcon.setOnClickListener { view ->
                        if (TeenageAspect.isClickAllowed(view)) {
                            return@setOnClickListener
                        }
                        TrackAspect.onViewClickBefore(view)
                        if (!iconInfo.iconLinkUrl.isNullOrEmpty()) {
                            topicLayerData?.activity?.let {
                                KKWebAgentManager.launch(it, LaunchHybrid.create(iconInfo.iconLinkUrl))
                            }
                        }
                        TrackAspect.onViewClickAfter(view)
                    }
                }
            }
        }
    }

    private fun updateDiscountText(selectItem: NewBatchPayItem) {
        val discountText = selectItem.getTextInfo()?.payItemDesc?.discountText
        (findCachedView<KKTextView>(R.id.discountText)).text = discountText
        (findCachedView<KKTextView>(R.id.discountText)).visibility = if (discountText.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    private fun updatePayButton(selectItem: NewBatchPayItem) {
        // The promotion view shows the rebate text when it is present and hides it when it is null
        // or blank.
        val rebateKkb = selectItem.getTextInfo()?.payItemDesc?.rebateKKB
        if (rebateKkb.isNullOrBlank()) {
            (findCachedView<KKTextView>(R.id.promotionActivityInfo)).visibility = View.GONE
        } else {
            (findCachedView<KKTextView>(R.id.promotionActivityInfo)).visibility = View.VISIBLE
            (findCachedView<KKTextView>(R.id.promotionActivityInfo)).text = rebateKkb
        }

        // Icon status 4 selects the first button label. Any other status, or a null status,
        // selects the second label.
        val status = selectItem.getIcon()?.status

        (findCachedView<TextView>(R.id.payButton)).text = when (status) {
            4 -> "确认购买"
            else -> "立即充值"
        }
    }

    /**
     * The balance is formatted with 0 when payInfo or its accountBalance is absent.
     */
    private fun updateBalance() {
        (findCachedView<TextView>(R.id.banlance)).text = UIUtil.getFormattedString(R.string.comic_buy_balance, payInfo?.accountBalance ?: 0)
    }

    private fun showBubbleDelayed() {
        // Only one bubble exists at a time, so a tap while the bubble is showing does nothing.
        if (getComicPayLayerBubbleView() != null) return
        // 移除可能之前存在的气泡弹窗
        removeBubbleView(bubbleTag)
        // Stops the timer from an earlier bubble so that its fade-out cannot act on the new one.
        bubbleTimer?.onDestroy()

        // The 100 ms delay lets the discount text finish layout before its on-screen rectangle is
        // read.
        findCachedView<KKTextView>(R.id.discountText).postDelayed({
            val rect = Rect()
            findCachedView<KKTextView>(R.id.discountText).getGlobalVisibleRect(rect)
            layoutBubble(rect)
        }, 100)
    }

    private fun layoutBubble(rect: Rect) {
        val batchPayItem = payInfo?.getSelectBatchItem() ?: return
        val bubbleTextList = batchPayItem.getPriceInfo()?.bubbleTextList
        // Checked again because the bubble state can change during the delay.
        val bubbleShown = getComicPayLayerBubbleView() != null

        // isTypeOne为true时不显示气泡
        if (batchPayItem.isTypeOne || bubbleTextList.isNullOrEmpty() || bubbleShown) return

        // 创建、添加气泡
        val bubbleView = PayLayerBubbleView(context)
        bubbleView.setData(bubbleTextList)
        bubbleView.tag = bubbleTag
        // The height is estimated from the line count: three lines give 3 × 18dp + 20dp = 74dp.
        val bubbleHeight = bubbleTextList.size * dp(18) + dp(20)
        val bubbleParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply {
                gravity = Gravity.END or Gravity.BOTTOM
                // With gravity END|BOTTOM, and with the layer spanning the screen, the bubble's
                // right edge sits 15dp left of the discount text's right edge.
                rightMargin = ScreenUtils.getScreenWidth() - rect.right + dp(15)
                // The bubble's center lies bottomMargin + bubbleHeight/2 from the bottom, which
                // equals screenHeight − rect.bottom + textHeight/2. This lines the bubble's
                // vertical center up with the text's center.
                bottomMargin = ScreenUtils.getScreenHeight() - rect.bottom - bubbleHeight / 2 + findCachedView<KKTextView>(R.id.discountText).height / 2
            }
        addView(bubbleView, bubbleParams)
        showBubbleView()
    }

    private fun getComicPayLayerBubbleView(): View? {
        return findBubbleView(bubbleTag)
    }

    /**
     * Searches this view and its descendants for a view carrying the given tag.
     */
    private fun findBubbleView(tag: String?): View? {
        return findViewWithTag(tag)
    }

    private fun removeBubbleView(tag: String) {
        findBubbleView(tag)?.let {
            removeView(it)
        }
    }

    /**
     * The bubble fades in over 500 ms. A timer then starts whose first tick comes after 2000 ms
     * and repeats every 2000 ms.
     */
    private fun showBubbleView() {
        // 气泡显示动画
        bubbleStream = ViewAnimStream.create().createStreamItem(getComicPayLayerBubbleView())
            .duration(500)
            .alpha(*floatArrayOf(0f, 1.0f))
        bubbleStream?.startAnimations()

        // 两秒后让气泡消失
        bubbleTimer = KKTimer().setDelayAndPeriod(2000, 2000)
            .bindContext(topicLayerData?.activity)
            .runOnMain()
            .setEmitter(object : KKTimer.OnTimeEmitter {
                override fun onEmitter() {
                    // Fades the bubble out over 500 ms. On end it hides the bubble, removes it by
                    // tag and destroys the timer, so later ticks stop.
                    payTypeStream = ViewAnimStream.create().createStreamItem(getComicPayLayerBubbleView())
                        .duration(500)
                        .onAnimationEnd { anim, view ->
                            view.visibility = View.GONE
                            removeBubbleView(bubbleTag)
                            bubbleTimer?.onDestroy()
                        }
                        .alpha(*floatArrayOf(1.0f, 0f))
                    payTypeStream?.startAnimations()
                }
            })
            .start()
    }

    /**
     * Receives the failure event on the main thread and records a pay-button click with autoBuy
     * set to false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleComicPaySucceedEvent(event: PayComicFailedEvent) {
        val topicData = topicLayerData
        val trackParam = ComicLayerTrackParam().also {
            it.pageSource = "购买BTN"
            it.pageTarget = (findCachedView<View>(R.id.payButton) as TextView).text.toString()
            it.autoBuy = false
        }
        ComicLayerTrack.trackLayerClick(topicData, trackParam)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleComicPaySucceedEvent(event: ComicPaySucceedEvent) {
        val topicData = topicLayerData
        val trackParam = ComicLayerTrackParam().also {
            it.pageSource = "购买BTN"
            it.pageTarget = (findCachedView<View>(R.id.payButton) as TextView).text.toString()
            it.autoBuy = true
        }
        ComicLayerTrack.trackLayerClick(topicData, trackParam)
    }

    /**
     * Cancelling the price animator fires onAnimationCancel, which sets clickEnabled back to true.
     */
    override fun destroyPresents() {
        super.destroyPresents()
        bubbleStream?.cancelAnimations()
        payTypeStream?.cancelAnimations()
        valueAnimator?.cancel()
    }

    /**
     * Created on the first lookup and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // 按id缓存查找到的子View
    @Suppress("UNCHECKED_CAST")
    override fun <T : View> findCachedView(id: Int): T {
        // A null result from findViewById is stored as null, which reads the same as an absent
        // entry. A missing id is therefore looked up again on every call.
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view = cache[id]
        if (view == null) {
            view = findViewById(id)
            cache[id] = view
        }
        // The cast is unchecked, so asking for the wrong view type fails at the caller's use site,
        // or here for a missing view, since T is non-null.
        return view as T
    }
}
