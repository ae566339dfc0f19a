/*
 * Builds and fills one item of a member-list banner row. createView assembles, with Anko, a column
 * holding a time line with dividers, a cover frame with a corner icon and a bottom overlay text, a
 * title, a description and an action button. createView must run before bind because it assigns
 * every lateinit view. bind picks one ChildBanner out of the Banner by position, resizes the
 * frame, loads the images and sets the texts. The overlay shows either static text or a countdown
 * refreshed by a one-minute Rx interval whose Disposable is shared by bindLowerDetail,
 * restartCountdown and the detach listener.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvetec.client.library.pay.R
import com.cyvetec.client.library.pay.ext.handleTargetExtra
import com.cyvetec.client.library.pay.ext.openMembershipCenter
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.businessbase.mvp.BaseMvpActivity
import com.cyvetec.library.businessbase.util.DateUtil
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.businessbase.util.getColor
import com.cyvetec.library.businessbase.util.setPartialTextColor
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.pay.comic.model.Banner
import com.cyvetec.pay.comic.model.ChildBanner
import com.cyvetec.pay.comic.model.LowerDetail
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.util.MemberCenterActionHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.jetbrains.kuaikan.anko.AnkoComponent
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.backgroundColorResource
import org.jetbrains.kuaikan.anko.backgroundResource
import org.jetbrains.kuaikan.anko.custom.ankoView
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.frameLayout
import org.jetbrains.kuaikan.anko.imageView
import org.jetbrains.kuaikan.anko.leftPadding
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.relativeLayout
import org.jetbrains.kuaikan.anko.rightPadding
import org.jetbrains.kuaikan.anko.singleLine
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.verticalLayout
import org.jetbrains.kuaikan.anko.wrapContent

/**
 * Holds the views created in createView and the state of the last bind, so one instance serves one
 * item view and is re-bound as that view is reused.
 */
class MemberListBannerItemVHUI : AnkoComponent<ViewGroup> {
    lateinit var alphaFrame: FrameLayout
    lateinit var coverImage: KKSimpleDraweeView
    lateinit var description: TextView
    lateinit var title: TextView
    lateinit var mContext: Context
    lateinit var lowerTextView: TextView
    lateinit var frameLayout: FrameLayout
    lateinit var tipIcon: KKSimpleDraweeView
    lateinit var button: TextView
    /**
     * startTime and endTime are epoch milliseconds taken from lowerDetail and compared with
     * System.currentTimeMillis; a zero in either one makes refreshCountdown hide the overlay.
     */
    private var startTime: Long = 0L
    private var endTime: Long = 0L
    /**
     * Set by bind from the banner's children by position; stays null when the position is out of
     * range, and every click and tracking path then sees null ids and titles.
     */
    private var childBanner: ChildBanner? = null
    private var bannerTitle: String? = null
    /**
     * Only one countdown subscription exists per instance; each place that stops it also nulls it,
     * so a later dispose call is a no-op.
     */
    private var countdownDisposable: Disposable? = null
    private var bannerId: Long = 0L
    private var bannerType: Int = 0
    private var banner: Banner? = null
    //是否为预约
    private var reserved: Boolean = false
    lateinit var timeTipsLayout: RelativeLayout
    lateinit var timeTips: TextView
    /**
     * Id given to timeTips so the two divider lines can be placed LEFT_OF and RIGHT_OF it; it only
     * needs to be unique inside that RelativeLayout.
     */
    private val viewId = 1

    /**
     * Fixed texts for the reservation button and the countdown overlay; CHAR_REGEX is a single
     * Char handed to setPartialTextColor together with the button text.
     */
    companion object {
        private const val DEFAULT_DATE_VALUE = "#预约#"
        private const val DATE_VALUES = "已预约"
        private const val UN_START_TEXT = "后开启"
        private const val END_TEXT = "限免结束"
        private const val PRE_TEXT = "剩余"
        private const val CHAR_REGEX = '#'
    }

    override fun createView(ui: AnkoContext<ViewGroup>): View {
        return with(ui) {
            // Kept for startCountdown's activity check, for handleReserve and for trackClick, all
            // of which run after createView returns.
            mContext = ui.ctx
            verticalLayout {
                backgroundColorResource = R.color.color_ffffff
                relativeLayout {
                    textView {
                        id = viewId
                        textColor = getColor(R.color.color_FF666666)
                        textSize = 12f
                        includeFontPadding = false
                        singleLine = true
                        ellipsize = TextUtils.TruncateAt.END
                    }.lparams(width = wrapContent, height = wrapContent) {
                        addRule(RelativeLayout.CENTER_HORIZONTAL)
                    }.also {
                        timeTips = it
                    }
                    // Width 0 with ALIGN_PARENT_LEFT and LEFT_OF stretches this half-dip line from
                    // the parent's left edge to 8 dip before timeTips; the right line mirrors it.
                    imageView {
                        backgroundColorResource = R.color.color_FF999999
                    }.lparams(
                        width = dip(0),
                        height = dip(0.5f)
                    ) {
                        addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                        addRule(RelativeLayout.CENTER_VERTICAL)
                        addRule(RelativeLayout.LEFT_OF, viewId)
                        rightMargin = dip(8)
                    }
                    imageView {
                        backgroundColorResource = R.color.color_FF999999
                    }.lparams(
                        width = dip(0),
                        height = dip(0.5f)
                    ) {
                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        addRule(RelativeLayout.CENTER_VERTICAL)
                        addRule(RelativeLayout.RIGHT_OF, viewId)
                        leftMargin = dip(8)
                    }
                }.lparams(width = wrapContent, height = wrapContent) {
                    bottomMargin = dip(4)
                }.also {
                    timeTipsLayout = it
                }
                frameLayout {
                    rightPadding = dip(8)
                    // The cover fills the frame minus its 8 dip right padding, scaled with FIT_XY
                    // and rounded at a 6 dip radius.
                    ankoView({ KKSimpleDraweeView(it) }, theme = 0) {
                        hierarchy.actualImageScaleType = KKScaleType.FIT_XY
                        hierarchy.roundingParams = KKRoundingParam.ofRadius(context.dip(6).toFloat())
                    }.also {
                        it.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
                        coverImage = it
                    }
                    // Corner icon is 42 dip wide; adjustViewBounds with a 12 dip maxHeight keeps
                    // the image's ratio within that height.
                    ankoView({ KKSimpleDraweeView(it) }, theme = 0) {
                        adjustViewBounds = true
                        hierarchy.actualImageScaleType = KKScaleType.FIT_XY
                        maxHeight = context.dip(12)
                    }.lparams(width = dip(42), height = wrapContent) {
                        topMargin = dip(5)
                        rightMargin = dip(5)
                        gravity = Gravity.TOP or Gravity.RIGHT
                    }.also {
                        tipIcon = it
                    }
                    // Bottom overlay whose background is switched between bg_timeremaining_black,
                    // member_item_alpha and none by bindLowerDetail and refreshCountdown,
                    // depending on what lowerTextView shows.
                    frameLayout {
                        backgroundResource = R.drawable.bg_timeremaining_black
                        textView {
                            textColor = getColor(R.color.color_ffffff)
                            textSize = 10f
                            singleLine = true
                            ellipsize = TextUtils.TruncateAt.END
                            gravity = Gravity.RIGHT
                        }.lparams(width = wrapContent, height = wrapContent) {
                            leftMargin = dip(3)
                            rightMargin = dip(3)
                            bottomMargin = dip(3.5f)
                        }.also {
                            lowerTextView = it
                        }
                    }.lparams(width = matchParent, height = wrapContent) {
                        gravity = Gravity.BOTTOM
                    }.also {
                        alphaFrame = it
                    }
                    // Tracking fires on every tap, but navigation happens only when childBanner
                    // and its actionTarget are both non-null.
                    setOnClickListener {
                        MemberTrack.TrackMemberClickBuilder.create()
                            .setButtonName(bannerTitle)
                            .setPage(MemberDataContainer.currentPageName)
                            .setItemName(banner?.bannerTypeName)
                            .setTopicId(childBanner?.behaviorView?.behaviorParam?.topicId)
                            .setActivityName(banner?.title)
                            .track(context)
                        childBanner?.actionTarget?.let { actionModel ->
                            actionModel.openMembershipCenter(ui.ctx, banner)
                        }
                    }
                }.lparams(width = dip(100), height = dip(132)) {
                }.also {
                    frameLayout = it
                }
                textView {
                    textColor = getColor(R.color.color_G0)
                    textSize = 15f
                    singleLine = true
                    includeFontPadding = false
                    ellipsize = TextUtils.TruncateAt.END
                }.lparams(width = wrapContent, height = wrapContent) {
                    topMargin = dip(8.5f)
                }.also {
                    title = it
                }
                textView {
                    textColor = getColor(R.color.color_G3)
                    textSize = 12f
                    singleLine = true
                    includeFontPadding = false
                    ellipsize = TextUtils.TruncateAt.END
                    maxWidth = dip(100)
                }.lparams(width = wrapContent, height = wrapContent) {
                    topMargin = dip(4f)
                }.also {
                    description = it
                }
                // Label text and visibility come from bindButton; taps go through
                // handleButtonClick, which applies the click interval check.
                textView {
                    gravity = Gravity.CENTER
                    singleLine = true
                    maxWidth = dip(80)
                    textSize = 12f
                    ellipsize = TextUtils.TruncateAt.END
                    setOnClickListener {
                        handleButtonClick()
                    }
                }.lparams(width = wrapContent, height = wrapContent) {
                    gravity = Gravity.CENTER_HORIZONTAL
                    topMargin = dip(10)
                    leftPadding = dip(4)
                    rightPadding = dip(4)
                }.also {
                    button = it
                }
                // Disposing on detach stops the interval for a view that left the window; the
                // attach callback is empty, so the countdown starts again only on the next bind.
                this.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {

                    }

                    override fun onViewDetachedFromWindow(v: View) {
                        countdownDisposable?.dispose()
                        countdownDisposable = null
                    }
                })

            }

        }
    }

    /**
     * The factor is passed through to MemberListUtil.getItemSize; when childBanner is null the
     * also block is skipped and the views keep the content of the previous bind, while banner,
     * reserved and the ids are still updated.
     */
    fun bind(banner: Banner?, position: Int, factor: Float) {
        this.banner = banner
        // getOrNull turns a null child list or an out-of-range position into null instead of
        // throwing.
        childBanner = banner?.bannerChildren?.getOrNull(position)
        bannerTitle = banner?.title
        bannerId = banner?.bannerId ?: 0L
        bannerType = banner?.bannerType ?: 0
        // Only an explicit true counts; a null isBehaviorEnabled leaves the item in normal button
        // mode.
        reserved = childBanner?.isBehaviorEnabled == true
        childBanner?.also {
            val layoutParam = frameLayout.layoutParams
            val size = MemberListUtil.getItemSize(bannerType, factor)
            // Frame width is the item width plus 8.dp, which offsets the frame's right padding;
            // for example, a width of 300 with 8.dp equal to 24 gives 324 for both the frame and
            // the time line.
            val w = size.first.plus(8.dp)
            layoutParam.width = w
            layoutParam.height = size.second
            frameLayout.layoutParams = layoutParam
            //调整时间文本容器大小
            val timeTipsParam = timeTipsLayout.layoutParams
            timeTipsParam.width = w
            timeTipsLayout.layoutParams = timeTipsParam
            //调整标题
            title.maxWidth = layoutParam.width
            //预约功能的时间回显
            val timeFreeStartTime = childBanner?.appointmentInfo?.timeFreeStartTime
            // The text is always set, but the line is visible only in reservation mode with a
            // non-empty start time.
            timeTips.text = timeFreeStartTime
            timeTipsLayout.visibility = if (reserved && !timeFreeStartTime.isNullOrEmpty()) View.VISIBLE else View.GONE
            //图片
            KKImageRequestBuilder.create()
                .setWidthOption(ImageWidth.QUARTER_SCREEN)
                .setUriFromString(it.coverImage)
                .display(coverImage)
            KKImageRequestBuilder.create()
                .setWidthOption(ImageWidth.QUARTER_SCREEN)
                .setUriFromString(it.iconImage)
                .display(tipIcon)
            // The icon request is issued even for an empty URI; only visibility reflects whether
            // an icon exists.
            tipIcon.visibility = if (TextUtils.isEmpty(it.iconImage)) View.GONE else View.VISIBLE
            //标题
            title.text = it.title
            //描述
            description.visibility = if (TextUtils.isEmpty(it.description)) View.GONE else View.VISIBLE
            description.text = it.description
            //按钮
            bindButton(it)
            // Both arguments are the same child; bindLowerDetail reads lowerType from the first
            // and the texts and times from the second.
            bindLowerDetail(it, it.lowerDetail)
            // bannerType 3 centers the title and description with no start margin; every other
            // type aligns them left with a 2 dip margin.
            if (bannerType == 3) {
                applyCompactLayout()
            } else {
                applyDefaultLayout()
            }
        }
    }

    /**
     * Disposes any earlier countdown first, so a reused view never keeps ticking for a previously
     * bound banner.
     */
    private fun bindLowerDetail(it: ChildBanner?, lowerDetail: LowerDetail?) {
        countdownDisposable?.dispose()
        countdownDisposable = null
        // A null child or lowerDetail takes the else branch, which clears the overlay.
        when (it?.lowerDetail?.lowerType) {
            // Static text: the dark background and the text appear together and only when the
            // description is non-empty.
            0 -> {
                lowerTextView.text = lowerDetail?.description
                alphaFrame.setBackgroundResource(if (lowerDetail?.description.isNullOrEmpty()) 0 else R.drawable.bg_timeremaining_black)
                lowerTextView.visibility = if (lowerDetail?.description.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            1 -> {
                //倒计时
                startTime = lowerDetail?.startTime ?: 0L
                endTime = lowerDetail?.endTime ?: 0L
                // Refreshing before the interval starts fills the text at once instead of after
                // the first one-minute tick.
                refreshCountdown()
                restartCountdown()
            }
            else -> {
                lowerTextView.text = null
                alphaFrame.setBackgroundResource(0)
                lowerTextView.visibility = View.GONE
            }
        }
    }

    /**
     * In reservation mode the label is DATE_VALUES once appointmentTimeFree is true and
     * DEFAULT_DATE_VALUE otherwise; in normal mode getOrder picks the target, for example 2 gives
     * afterActionTarget, 3 gives otherActionTarget and any other value gives beforeActionTarget.
     */
    private fun bindButton(banner: ChildBanner) {
        var text = if (reserved) {
            if (childBanner?.appointmentInfo?.appointmentTimeFree == true) DATE_VALUES else DEFAULT_DATE_VALUE
        } else {
            val buttonTarget = banner.buttonTarget
            (when (banner.getOrder()) {
                2 -> buttonTarget?.afterActionTarget
                3 -> buttonTarget?.otherActionTarget
                else -> buttonTarget?.beforeActionTarget
            })?.targetGuideName
        }
        // A null or empty label hides the button, so a child without a matching target shows no
        // button.
        button.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        button.setPartialTextColor(
            text,
            CHAR_REGEX,
            R.color.color_CFC6E9,
            R.color.color_5B29F4
        )
        button.paint.isFakeBoldText = true
        button.setBackgroundResource(R.drawable.member_item_buttom_get)
    }

    private fun applyCompactLayout() {
        title.applyLayoutParams(Gravity.CENTER_HORIZONTAL, false)
        description.applyLayoutParams(Gravity.CENTER_HORIZONTAL, false)
        lowerTextView.applyLayoutParams(Gravity.BOTTOM or Gravity.RIGHT, isRelativeLayout = true)
    }

    private fun applyDefaultLayout() {
        title.applyLayoutParams(Gravity.LEFT, false, true)
        description.applyLayoutParams(Gravity.LEFT, false, true)
        lowerTextView.applyLayoutParams(Gravity.BOTTOM or Gravity.RIGHT, isRelativeLayout = true, isStart = true)
    }

    /**
     * The flag named isRelativeLayout selects a cast to FrameLayout.LayoutParams (lowerTextView
     * sits in alphaFrame), and false selects LinearLayout.LayoutParams (title and description sit
     * in the vertical column); a wrong flag throws ClassCastException.
     */
    private fun TextView.applyLayoutParams(gravity: Int, isRelativeLayout: Boolean, isStart: Boolean? = null) {
        if (isRelativeLayout) {
            val layoutParams = this.layoutParams as FrameLayout.LayoutParams
            // Any isStart other than true resets the margin to 0, so a compact bind clears the 2
            // dip left by an earlier default bind of the same view.
            layoutParams.leftMargin = if (isStart == true) UIUtil.dpToPx(2f) else 0
            layoutParams.gravity = gravity
            this.layoutParams = layoutParams
        } else {
            val layoutParams = this.layoutParams as LinearLayout.LayoutParams
            layoutParams.leftMargin = if (isStart == true) UIUtil.dpToPx(2f) else 0
            layoutParams.gravity = gravity
            this.layoutParams = layoutParams
        }
    }


    /**
     * Clears any running subscription before starting a new one, so at most one interval updates
     * this view.
     */
    private fun restartCountdown() {
        countdownDisposable?.also {
            it.dispose()
            countdownDisposable = null
        }
        startCountdown()
    }

    /**
     * The interval emits first after one minute and then every minute; ticks are delivered on the
     * main thread because refreshCountdown touches views.
     */
    @SuppressLint("CheckResult")
    private fun startCountdown() {
        val observable = Observable.interval(1, TimeUnit.MINUTES)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // Only a BaseMvpActivity context is checked for the lifecycle binding; any other context
        // only gets an error log line.
        if (mContext is BaseMvpActivity<*>) {
            observable.compose((mContext as? BaseMvpActivity<*>)?.bindUntilDestroy())
        } else {
            LogUtil.e("MemberListBannerVH", "mContext is not inherit from BaseMVPActivity")
        }
        // The Disposable is kept so that bindLowerDetail, restartCountdown and the detach listener
        // can stop the ticks.
        countdownDisposable = observable.subscribe {
            refreshCountdown()
        }
    }

    /**
     * Returns early only when lowerDetail exists and is not of type one; a null lowerDetail yields
     * null rather than false and goes on to the time check.
     */
    private fun refreshCountdown() {
        childBanner?.also {
            if (it.lowerDetail?.isLowerTypeOne() == false) return
        }
        val currentTime = System.currentTimeMillis()
        // Any zero or negative start or end time hides the overlay instead of showing a countdown
        // built from bad times.
        if (currentTime > 0 && startTime > 0 && endTime > 0) {
            lowerTextView.visibility = View.VISIBLE
            alphaFrame.setBackgroundResource(R.drawable.member_item_alpha)
            updateLowerText(System.currentTimeMillis(), startTime, endTime)
        } else {
            alphaFrame.setBackgroundResource(0)
            lowerTextView.visibility = View.GONE
        }
    }

    /**
     * With start 5000 and end 9000: at 1000 it shows the 4000 ms until opening, at 6000 the 3000
     * ms remaining, and at 9000 or later END_TEXT, because the end check uses >=.
     */
    private fun updateLowerText(currentTime: Long, startAt: Long, endAt: Long) {
        if (currentTime < startAt) {
            showOpensInText(startAt - currentTime)
        } else if (currentTime >= endAt) {
            lowerTextView.visibility = View.VISIBLE
            lowerTextView.text = END_TEXT
        } else {
            showRemainingText(endAt - currentTime)
        }
    }

    /**
     * PRE_TEXT goes before the duration here, and UN_START_TEXT goes after it in showOpensInText.
     */
    private fun showRemainingText(ms: Long) {
        lowerTextView.text = PRE_TEXT + DateUtil.millsToDDHHHMMText(ms)
    }

    private fun showOpensInText(ms: Long) {
        lowerTextView.text = DateUtil.millsToDDHHHMMText(ms) + UN_START_TEXT
    }

    private fun handleButtonClick() {
        // Taps arriving within the 1000 ms interval that UIUtil checks are dropped.
        if (!UIUtil.isClickIntervalElapsed(1000)) return
        if (reserved) {
            handleReserve()
            return
        }
        // buttonStatus 1 runs beforeActionTarget; any other value, including null, runs
        // afterActionTarget, and the same status, or 0 when null, is passed as targetMode.
        val target = if (childBanner?.buttonTarget?.buttonStatus == 1) {
            childBanner?.buttonTarget?.beforeActionTarget
        } else {
            childBanner?.buttonTarget?.afterActionTarget
        }
        target?.handleTargetExtra(
            banner = banner,
            targetMode = childBanner?.buttonTarget?.buttonStatus ?: 0,
            extraMap = childBanner?.buttonTarget?.mapParam,
            dataId = bannerId,
            extraId = childBanner?.id ?: 0L
        ) { result ->
            trackClick(UIUtil.getFormattedString(
                R.string.module_topic_get_more,
                bannerTitle ?: "",
                childBanner?.title ?: ""
            ), result)
        }
    }

    /**
     * An existing reservation only logs and returns, with no tracking and no action.
     */
    private fun handleReserve() {
        if (childBanner?.appointmentInfo?.appointmentTimeFree == true) {
            LogUtils.trace("MemberListBannerItemVHUI", "已经预约，不可点击...")
            return
        }
        // Tracked as not successful before the action runs, because the action's outcome is only
        // known in the callback.
        trackClick("预约按钮", false)
        MemberCenterActionHelper.handleActionTargetBehavior(mContext, childBanner?.behaviorView) {
            if (it) {
                // On success the flag is set on the shared model, so bindButton switches the label
                // to DATE_VALUES now and any later bind of this child keeps it.
                childBanner?.appointmentInfo?.appointmentTimeFree = true
                childBanner?.also { it1 -> bindButton(it1) }
            }
        }

    }

    /**
     * Every click event carries the current page name, the banner's type name and title, and the
     * child's topic id; result is sent as 1 or 0.
     */
    private fun trackClick(value: String?, result: Boolean) {
        MemberTrack.TrackMemberClickBuilder.create()
            .setPage(MemberDataContainer.currentPageName)
            .setButtonName(value)
            .setTopicId(childBanner?.behaviorView?.behaviorParam?.topicId)
            .setTakeSuccess(if (result) 1 else 0)
            .setItemName(banner?.bannerTypeName)
            .setActivityName(banner?.title)
            .track(mContext)
    }
}
