/*
 * Shows a full-width banner near the top of an activity's content view and removes it again after
 * a fade-out. The companion show either reuses a view already tagged in the content view or adds a
 * new one, then binds the response, brings the view to front, fades it in and logs an impression.
 * A click runs the response's nav action and logs a click event. After 3 s, or when hide is
 * called, the view fades out and detaches itself. bindView stores curPage and topicId, which
 * navigation and tracking read later.
 */
package com.cyvetec.comic.business.reward.divide.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

import com.cyvetec.comic.business.reward.divide.track.AllStationBroadcastingModel
import com.cyvetec.comic.rest.model.RewardDivideMsgResponse
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.R
import com.cyvetec.library.businessbase.util.dpToPx
import com.cyvetec.library.businessbase.util.floatDpToPx
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.view.BaseFrameLayout
import com.cyvetec.library.view.exposure.aop.ViewExposureAop
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class RewardDivideToastView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFrameLayout(context, attrs, defStyleAttr), IRewardDivideToastView {
    /**
     * Built on the first show and reused for every later show of this instance.
     */
    private var showAnimator: AnimatorSet? = null
    /**
     * Built once; its end listener detaches the view, so every completed hide ends with removal.
     */
    private var hideAnimator: AnimatorSet? = null
    private var topicId: Long = 0
    private var curPage: String = ""

    override fun findViews() {}

    override fun layoutId(): Int = R.layout.layer_reward_divide_toast

    override fun setAttrs(attrs: AttributeSet?) {}

    /**
     * Does nothing when the view is already detached, so a repeated hide is harmless.
     */
    private fun removeFromParent() {
        if (parent != null) {
            (parent as ViewGroup).removeView(this)
        }
    }

    /**
     * Cancels the pending auto hide so the fade-out does not start a second time from the timer.
     */
    override fun hide() {
        removeCallbacks(hideRunnable)
        animateHide()
    }

    /**
     * Runs on every show because show may reuse an existing view; the click listener is replaced
     * each time, so only the latest response is used.
     */
    private fun bindView(response: RewardDivideMsgResponse, curPage: String, topicId: Long) {
        this.curPage = curPage
        this.topicId = topicId
        findViewById<KKTextView>(R.id.vTitle).apply {
            paint.isFakeBoldText = true
            text = response.title
        }
        findViewById<KKTextView>(R.id.vSubTitle).apply {
            text = response.subTitle
        }
        findViewById<KKTextView>(R.id.vBtn).apply {
            paint.isFakeBoldText = true
            val fallbackButton = ""
            // A missing button or missing button text gives an empty label.
            val buttonText = response.button?.text ?: fallbackButton
            text = buttonText
            UIUtil.setStrokeCornerBackground(
                this,
                UIUtil.getColorById(R.color.color_e6e6e6),
                0.75f.floatDpToPx(),
                15.dpToPx()
            )
        }

        loadIcon(response.icon)
        // The listener is set on the whole toast, not only on vBtn.
        setOnClickListener {
            // When isClickAllowed returns true, the click is dropped before any tracking or
            // navigation.
            if (TeenageAspect.isClickAllowed(it)) return@setOnClickListener
            TrackAspect.onViewClickBefore(it)
            handleButtonClick(response)
            TrackAspect.onViewClickAfter(it)
        }
    }

    private fun handleButtonClick(response: RewardDivideMsgResponse) {
        // Navigation and click tracking are both skipped when the 300 ms interval check returns
        // false.
        if (UIUtil.isClickIntervalElapsed(300L)) {
            // Without a button or action there is no navigation, but the click event is still
            // tracked.
            response.button?.action?.let {
                NavActionHandler.Builder(context, it)
                    .putExtra("nav_action_triggerPage", curPage)
                    .execute()
            }
            trackEvent(response, "AllStationBroadcastingCLK")
        }
    }

    private fun loadIcon(iconUrl: String?) {
        val vImage = findViewById<KKSimpleDraweeView>(R.id.vImage)
        // The image is hidden for a null or blank URL, but the request below is still built with
        // that URL.
        vImage.visibility = if (iconUrl.isNullOrBlank().not()) VISIBLE else GONE
        KKImageRequestBuilder.createForType(true)
            .setWidthOption(ImageWidth.QUARTER_SCREEN)
            .setScaleType(KKScaleType.FIT_CENTER)
            .setUriFromString(iconUrl)
            .display(vImage)
    }

    private fun animateShow() {
        // Each show replaces any pending auto hide, so the new toast stays for the full delay.
        removeCallbacks(hideRunnable)
        // 3,000 ms after each show, hideRunnable starts the fade-out.
        postDelayed(hideRunnable, 3_000L)
        if (showAnimator == null) {
            showAnimator = AnimatorSet().apply {
                play(ObjectAnimator.ofFloat(this@RewardDivideToastView, "alpha", 0f, 1f).apply {
                    duration = 200L
                })
            }
        }
        // Fades alpha from 0 to 1 over 200 ms.
        showAnimator?.start()
    }

    private fun animateHide() {
        if (hideAnimator == null) {
            hideAnimator = AnimatorSet().apply {
                play(ObjectAnimator.ofFloat(this@RewardDivideToastView, "alpha", 1f, 0f).apply {
                    duration = 200L
                })

                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animator: Animator) {
                        // After detaching, findViewWithTag no longer finds this view, so the next
                        // show creates a new one.
                        removeFromParent()
                    }
                })
            }
        }
        hideAnimator?.start()
    }

    //延时自动隐藏
    private val hideRunnable = Runnable { animateHide() }

    private fun trackEvent(
        response: RewardDivideMsgResponse,
        eventName: String
    ) {
        // A missing user gives an empty UserUID, and a missing title gives an empty ActivityName.
        val userId = response.user?.id
        AllStationBroadcastingModel(eventName)
            .withUserUid(userId?.toString() ?: "")
            .withTopicId(topicId)
            .withActivityName(response.title ?: "")
            .track()
    }

    companion object {
        /**
         * The tag marks the toast so that show can find an existing instance in the content view.
         */
        private var TAG = "RewardDivideToastView"
        fun show(
            activity: Activity,
            message: RewardDivideMsgResponse,
            curPage: String,
            topicId: Long
        ): IRewardDivideToastView {
            // Resolves the activity's android.R.id.content container; the cast requires it to be a
            // ViewGroup.
            val contentView = ViewExposureAop.findExposureView(
                activity,
                android.R.id.content,
                "com.cyvetec.comic.business.reward.divide.view.RewardDivideToastView\$Companion : show : (Landroid/app/Activity;Lcom/cyvetec/comic/rest/model/RewardDivideMsgResponse;Ljava/lang/String;J)Lcom/cyvetec/comic/business/reward/divide/view/IRewardDivideToastView;"
            ) as ViewGroup
            // Because show adds a view only when none carries the tag, it never adds a second
            // toast while one is attached.
            var exposureToastView = contentView.findViewWithTag<RewardDivideToastView>(TAG)
            if (exposureToastView == null) {
                exposureToastView = RewardDivideToastView(activity)
                // The toast is full width and 88 dp tall, placed at the top with a 90 dp top
                // margin.
                val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    88.dpToPx()
                )
                params.gravity = Gravity.TOP
                params.setMargins(0, 90.dpToPx(), 0, 0)
                // The tag is set before adding, so the next show finds this view.
                exposureToastView.tag = TAG
                contentView.addView(exposureToastView, params)
            }
            exposureToastView.bindView(message, curPage, topicId)
            // Keeps the toast above any views added to the content view after it.
            exposureToastView.bringToFront()
            // Restarts the 3 s timer, so a repeated show extends the time the toast stays visible.
            exposureToastView.animateShow()
            // Every show, including one that reuses the view, logs an impression.
            exposureToastView.trackEvent(message, "AllStationBroadcastingIMP")
            // Returned through the interface, so callers can only call hide.
            return exposureToastView
        }
    }
}
