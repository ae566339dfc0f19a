package com.cyvetec.ad.view.innerfullview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvetec.ad.view.KdView
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.model.NativeAdResult
import com.cyvetec.library.ad.rewardvideo.RewardVideoAdShowCallback
import com.cyvetec.library.image.request.param.KKScaleType

/**
 * 漫画读完时从底部滑入的全屏广告页：上方信息流广告，下方横幅广告，点关闭或空白处滑出。
 * 用法：构造后链式设置布局、广告与回调，attachTo 到页面内容区再 show
 */
class AdComicEndingFullView(activity: Activity) : FrameLayout(activity) {

    /**
     * Content starts as this view itself. Without bindLayout, show and dismiss slide the whole
     * overlay, and renderAds adds the ads straight into it.
     */
    private var content: ViewGroup = this
    /**
     * False by default, so ads render only on the first show, while content is still empty.
     */
    private var refreshEnabled = false
    private var adResult: NativeAdResult? = null
    private var bannerAdResult: NativeAdResult? = null
    private var dismissCallback: (() -> Unit)? = null
    private var startCallback: (() -> Unit)? = null
    private var endCallback: (() -> Unit)? = null
    private var adClickCallback: (() -> Unit)? = null
    private var resultCallback: (() -> Unit)? = null
    private var rewardAdShowCallback: RewardVideoAdShowCallback? = null
    /**
     * Set by dismiss and cleared by show. A second tap during the slide-out therefore starts no
     * new animation and does not run dismissCallback twice.
     */
    private var dismissing = false

    init {
        // Alpha 0x99 is 153 of 255, about 60% dim.
        setBackgroundColor(Color.argb(0x99, 0, 0, 0))
        // Taps on the dimmed area dismiss. Content is clickable too, so taps on it are consumed
        // there and never reach this listener.
        isClickable = true
        setOnClickListener { dismiss() }
    }

    fun bindLayout(layoutId: Int): AdComicEndingFullView {
        val root = View.inflate(context, layoutId, null)
        // If the layout's root is not a ViewGroup, it is dropped and an empty LinearLayout holds
        // the ads instead.
        content = root as? ViewGroup ?: LinearLayout(context)
        content.isClickable = true
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        return this
    }

    /** 为 true 时每次 show 都按当前广告重新渲染 */
    fun setRefreshEnabled(enabled: Boolean): AdComicEndingFullView {
        refreshEnabled = enabled
        return this
    }

    fun setAdResult(result: NativeAdResult?): AdComicEndingFullView {
        adResult = result
        return this
    }

    fun setBannerAdResult(result: NativeAdResult?): AdComicEndingFullView {
        bannerAdResult = result
        return this
    }

    fun setDismissCallback(callback: () -> Unit): AdComicEndingFullView {
        dismissCallback = callback
        return this
    }

    fun setStartCallback(callback: () -> Unit): AdComicEndingFullView {
        startCallback = callback
        return this
    }

    fun setEndCallback(callback: () -> Unit): AdComicEndingFullView {
        endCallback = callback
        return this
    }

    fun setAdClickCallback(callback: () -> Unit): AdComicEndingFullView {
        adClickCallback = callback
        return this
    }

    fun setResultCallback(callback: () -> Unit): AdComicEndingFullView {
        resultCallback = callback
        return this
    }

    fun setRewardAdShowCallback(callback: RewardVideoAdShowCallback?): AdComicEndingFullView {
        rewardAdShowCallback = callback
        return this
    }

    fun attachTo(parent: ViewGroup?): AdComicEndingFullView {
        (this.parent as? ViewGroup)?.removeView(this)
        parent?.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return this
    }

    fun show(): AdComicEndingFullView {
        // Renders when refresh is on or nothing has been rendered yet. Otherwise the views from
        // the earlier show are reused.
        if (refreshEnabled || content.childCount == 0) {
            renderAds()
        }
        // Reset so that a view shown again after a dismiss can be dismissed again.
        dismissing = false
        // Posted so content has been laid out first. Before layout its height is 0, and the panel
        // would not start off-screen.
        content.post {
            // Starts one full content height below its resting place at the bottom, then slides up
            // to 0.
            content.translationY = content.height.toFloat()
            content.animate().translationY(0f).setDuration(ANIM_DURATION)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        startCallback?.invoke()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        endCallback?.invoke()
                    }
                }).start()
        }
        return this
    }

    private fun renderAds() {
        content.removeAllViews()
        // Content order is feed ad, banner, then the close button. A null result, or one without
        // an AdModel, adds nothing.
        addAdView(adResult)
        addAdView(bannerAdResult)
        val close = TextView(context).apply {
            text = "关闭"
            gravity = Gravity.CENTER
            setTextColor(Color.DKGRAY)
            setBackgroundColor(Color.WHITE)
            // 12dp in pixels, e.g. 36 at density 3.0.
            val padding = (12 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            setOnClickListener { dismiss() }
        }
        content.addView(close, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Runs after every render, even when both ads were skipped and only the close button was
        // added.
        resultCallback?.invoke()
    }

    private fun addAdView(result: NativeAdResult?) {
        val adModel = result?.nativeAdModel?.adLoadUnitModel as? AdModel ?: return
        val kdView = KdView(context)
        kdView.setAdModel(adModel)
        // One tap both reports the click through kdView and notifies adClickCallback.
        kdView.setOnClickListener {
            kdView.onBannerClicked()
            adClickCallback?.invoke()
        }
        content.addView(kdView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // 16:9, as the chapter-end row: the wrap_content picture takes its height from the ratio (without it, it had none)
        kdView.displayImage(null, adModel, null, KKScaleType.CENTER_CROP, 0, 1.7777778f, null)
        kdView.banner.setAspectRatio(1.7777778f)
    }

    fun dismiss() {
        if (dismissing) {
            return
        }
        dismissing = true
        // setListener replaces the listener set in show, so start and end callbacks do not fire
        // for this slide-out. The overlay leaves its parent only when the animation ends, and
        // dismissCallback runs after that.
        content.animate().translationY(content.height.toFloat()).setDuration(ANIM_DURATION)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    (parent as? ViewGroup)?.removeView(this@AdComicEndingFullView)
                    dismissCallback?.invoke()
                }
            }).start()
    }

    private companion object {
        /**
         * Used for both the slide-in and the slide-out, in milliseconds.
         */
        const val ANIM_DURATION = 300L
    }
}
