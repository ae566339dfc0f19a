/*
 * A toast-like view that, whenever toastText is set to a non-empty string, shows the text and
 * plays a delayed slide-and-fade entrance. Tapping its shadow container hides it and runs the
 * action given to configAction. Each time the text is set, the click listener is bound again and
 * the animation stream restarts, cancelling one still running so repeated sets do not overlap.
 */
package com.cyvetec.library.ui.view.refreshlayout

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.R
import com.cyvetec.library.ui.manager.ViewAnimStream
import com.cyvetec.library.ui.shadow.KKShadowLayout
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * 开始加载过渡态View
 *@see KKPullToLoadLayoutBase
 */
class KKPullToLoadStartedToastView ://类Toast提示
        BaseKKPullToLoadToastView, IPullToLoadPreToast {

    /**
     * Assigning starts the toast; an empty or null value is stored but shows nothing.
     */
    override var toastText: String? = ""
        set(value) {
            field = value
            startToast(value)
        }
    /**
     * Set through configAction; while null, a tap only hides the view.
     */
    private var refreshAction: (() -> Unit)? = null
    private val logTag = "KKPullToLoadLayout"

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Only VISIBLE counts as showing; hide() uses INVISIBLE, so the view keeps its layout space.
     */
    override val isShowing: Boolean
        get() = this.visibility == View.VISIBLE

    override fun onBindResource() = R.layout.kk_pre_toast_layout

    override fun onFinish(): Int {
        return 0
    }

    override fun startToast(s: String?) {
        if (TextUtils.isEmpty(s)) return
        startPreToastWithAnim(s!!)
    }

    /**
     * 过渡态加载完成后，点击事件
     */
    override fun configAction(action: () -> Unit) {
        refreshAction = action
    }

    override fun hide() {
        visibility = View.INVISIBLE
    }

    /**
     * A null value is ignored; the text view is looked up by R.id.text on each call.
     */
    fun setText(s: String?) {
        s?.let {
            findViewById<KKTextView>(R.id.text).apply {
                this.text = s
            }
        }
    }

    /**
     * 延迟一定时间后再显示，避免快速加载没有必要的过渡出现
     */
    private fun startPreToastWithAnim(s: String) {
        LogUtils.trace(logTag, "startFinishedToastAnim()")
        setText(s)
        findViewById<KKShadowLayout>(R.id.kkShadowLayout).setOnClickListener {
            // Returns without hiding or acting when TeenageAspect.isClickAllowed reports true.
            if (TeenageAspect.isClickAllowed(it)) return@setOnClickListener
            TrackAspect.onViewClickBefore(it)
            // The view is hidden before the action runs.
            this.visibility = View.INVISIBLE
            refreshAction?.invoke()
            TrackAspect.onViewClickAfter(it)
        }

        // Cancels the earlier stream so only the latest sequence drives the view.
        finishedToastAnimStream?.cancelAnimations()
        // Four 300 ms steps, 1200 ms in all: it holds at alpha 0, slides from 0 to translateY
        // while fading in, holds at full alpha, then ends with a step that changes nothing.
        finishedToastAnimStream = ViewAnimStream.create()
                .createStreamItem(this).duration(DURATION_DELAY.toLong())
                .onAnimationStart { _, _ ->
                    // Visible only once the sequence starts, then the first 300 ms step holds it
                    // still before sliding in.
                    visibility = View.VISIBLE
                }
                .alpha(0f, 0f)

                .target(this).duration(DURATION_DELAY.toLong())
                .translationY(0f, translateY)
                .alpha(0f, 1f)

                .target(this).duration(DURATION_DELAY.toLong())
                .alpha(1f, 1f)

                .target(this).duration(DURATION_DELAY.toLong())

                .build()
        finishedToastAnimStream?.startAnimations()
    }

    companion object {
        /**
         * Length of each animation step in milliseconds.
         */
        const val DURATION_DELAY = 300
    }
}
