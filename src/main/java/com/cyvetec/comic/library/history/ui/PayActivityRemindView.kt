/*
 * Shows a pay-activity promotion card built from a PayActivityResponse. bindData stores the
 * response and fills the cover, title, subtitle and participating-works text. Two click listeners
 * and onAttachedToWindow read that stored response. A card tap logs HistoryTipsClk, then opens the
 * recharge page when count exceeds 1, or else the first topic's detail. A close tap reports
 * closeParam and calls the listener. HistoryTipsExp is tracked once per response object through
 * its hasTrack flag.
 */
package com.cyvetec.comic.library.history.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.business.comicvideo.tips.ComicVideoRemindPresent
import com.cyvetec.comic.library.comichistory.R
import com.cyvetec.comic.library.history.API.PayActivityResponse
import com.cyvetec.comic.librarytopicdetailapi.ITopicDetailDataProvider
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.mvp.BaseMvpFrameLayout
import com.cyvetec.library.businessbase.mvp.BindP
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.pay.api.provider.external.IPayApiExternalService
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.tracker.KKTracker
import com.cyvetec.library.tracker.TrackContext
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class PayActivityRemindView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseMvpFrameLayout<ComicVideoRemindPresent>(context, attrs, defStyleAttr) {


    /**
     * Used only to report a close with closeParam.
     */
    @BindP
    lateinit var remindPresent: ComicVideoRemindPresent

    private var coverBottom: View? = null
    private var coverMiddle: View? = null
    private var coverImage: KKSimpleDraweeView? = null
    private var activityName: KKTextView? = null
    private var activityDesc: KKTextView? = null
    private var participationWorks: KKTextView? = null
    private var closeButton: View? = null

    /**
     * Null until bindData runs; until then a card tap only runs the tracking hooks.
     */
    private var payActivity: PayActivityResponse? = null
    var onPayActivityRemindClick: OnPayActivityRemindClick? = null

    init {
        val inflater = LayoutInflater.from(context)
        // Inflated with a null root, so the XML root's layout_ attributes are dropped and addView
        // gives it FrameLayout's default params.
        val contentView = inflater.inflate(R.layout.layout_pay_activity_remind_tips, null)
        addView(contentView)
        findViews(contentView)

        bindListeners()
    }

    /**
     * Also styles the card. The outer frame gets a 1dp EEEEEE stroke and white fill. Both cover
     * layers get a 0.7dp C6C6C6 stroke and F5F5F5 fill. All three share a 6dp radius.
     */
    private fun findViews(view: View) {
        val radius = ResourcesUtils.dp2px(6.0f).toFloat()
        val strokeColor = ResourcesUtils.getColor(R.color.color_C6C6C6)
        val fillColor = ResourcesUtils.getColor(R.color.color_F5F5F5)
        val strokeWidth = ResourcesUtils.dp2px(0.7f)
        UIUtil.setStrokeAndFillBackground(this, ResourcesUtils.getColor(R.color.color_EEEEEE), ResourcesUtils.getColor(R.color.white),
                ResourcesUtils.dp2px(1f), radius)
        coverBottom = view.findViewById(R.id.cover_bottom)
        UIUtil.setStrokeAndFillBackground(coverBottom, strokeColor, fillColor, strokeWidth, radius)
        coverMiddle = view.findViewById(R.id.cover_middle)
        UIUtil.setStrokeAndFillBackground(coverMiddle, strokeColor, fillColor, strokeWidth, radius)
        coverImage = view.findViewById(R.id.iv_cover)
        activityName = view.findViewById(R.id.tv_activity_name)
        activityDesc = view.findViewById(R.id.tv_activity_desc)
        participationWorks = view.findViewById(R.id.tv_participation_works)
        closeButton = view.findViewById(R.id.btn_close)
    }

    private fun bindListeners() {
        this.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                // A true result from isClickAllowed ends the click before any tracking hook runs.
                if (TeenageAspect.isClickAllowed(view)) return
                TrackAspect.onViewClickBefore(view)
                payActivity?.let {
                    // The 300ms debounce sits inside let, so it is checked only when data is
                    // bound. Every early return calls onViewClickAfter to keep the hooks paired.
                    if (!UIUtil.isClickIntervalElapsed(300L)) {
                        TrackAspect.onViewClickAfter(view)
                        return
                    }
                    // Logged before the destination is chosen, so every debounced, accepted tap is
                    // counted.
                    KKTracker.with(TrackContext())
                            .eventName("HistoryTipsClk")
                            .addParam("SourceType", typeLabel(it))
                            .track()
                    // count > 1 opens the recharge page for the activity type. Otherwise the first
                    // topic's detail opens, with 16 passed as the position; an empty topic list
                    // opens nothing.
                    if (it.count > 1) {
                        val service = ARouter.getInstance().navigation(IPayApiExternalService::class.java)
                        service?.openRechargePage(context, it.type)
                        TrackAspect.onViewClickAfter(view)
                        return
                    }
                    val fireTopic = CollectionUtils.getFirstOrNull(it.topic)
                    fireTopic?.let { topic->
                        val provider = ARouter.getInstance().navigation(ITopicDetailDataProvider::class.java)
                        provider?.openTopicDetailAtPosition(context, topic.id, 16)
                    }
                }
                TrackAspect.onViewClickAfter(view)
            }
        })
        closeButton?.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                if (TeenageAspect.isClickAllowed(view)) return
                TrackAspect.onViewClickBefore(view)
                // Unlike the card tap, the debounce here runs even when no data is bound.
                if (!UIUtil.isClickIntervalElapsed(300L)) {
                    TrackAspect.onViewClickAfter(view)
                    return
                }
                // The close is reported only when both payActivity and closeParam are non-null,
                // but the listener below is called either way.
                payActivity?.let {
                    it.closeParam?.let { params ->
                        remindPresent.reportOperationClose(params)
                    }
                }
                onPayActivityRemindClick?.onClickClose()
                TrackAspect.onViewClickAfter(view)
            }
        })
    }

    /**
     * Supplies SourceType for both tracking events; type 2 gives "批量折扣", and any type outside 1–3
     * gives an empty string.
     */
    private fun typeLabel(activity: PayActivityResponse): String {
        return when (activity.type) {
            1 -> "一键购买返币"
            2 -> "批量折扣"
            3 -> "满减活动"
            else -> ""
        }
    }

    /**
     * Stores the data before the empty check. An empty topic list sets GONE, and nothing here
     * restores visibility.
     */
    fun bindData(payActivity: PayActivityResponse) {
        this.payActivity = payActivity
        if (CollectionUtils.isEmpty(payActivity.topic)) {
            visibility = View.GONE
            return
        }
        val fireTopic = CollectionUtils.getFirstOrNull(payActivity.topic)
        val topicName = fireTopic?.title ?: ""
        var topicName1 = ""
        coverImage?.let {
            KKImageRequestBuilder.create()
                    .setWidth(ResourcesUtils.dp2px(50.0f))
                    .setScaleType(KKScaleType.CENTER_CROP)
                    .setUriFromString(fireTopic?.verticalImageUrl)
                    .display(it)
        }
        activityName?.text = payActivity.title
        activityDesc?.text = payActivity.subtitle
        val count = payActivity.count
        participationWorks?.let {
            // With count 3 and topics [A, B], the multi string gets A, B and 3. If only one topic
            // exists, index 1 is missing and the second name becomes "".
            val sequence: CharSequence = if (count > 1) {
                val fireTopic1 = CollectionUtils.getOrNull(payActivity.topic, 1)
                topicName1 = fireTopic1?.title ?: ""
                ResourcesUtils.getFormattedString(R.string.topic_history_pay_activity_works_multi, topicName, topicName1, count)
            } else {
                ResourcesUtils.getFormattedString(R.string.topic_history_pay_activity_works_one, topicName)
            }
            it.text = sequence
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Setting hasTrack keeps a reattach of the same response from logging a second exposure.
        // Data bound after attach is not logged until the next attach.
        payActivity?.let {
            if (it.hasTrack) {
                return
            } else {
                KKTracker.with(TrackContext())
                        .eventName("HistoryTipsExp")
                        .addParam("SourceType", typeLabel(it))
                        .track()
                it.hasTrack = true
            }
        }
    }

    companion object {}
}
