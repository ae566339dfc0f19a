/*
 * A toast-like view shown after a load finishes: onFinish plays a slide-and-fade of toastText and
 * returns how long the caller should wait for it, or 0 when there is no text. translateY and
 * finishedToastAnimStream are inherited from BaseKKPullToLoadToastView. When the animation ends,
 * toastText is cleared, so the toast plays once per text that is set.
 */
package com.cyvetec.library.ui.view.refreshlayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.R
import com.cyvetec.library.ui.manager.ViewAnimStream

class KKPullToLayoutToastView : BaseKKPullToLoadToastView, IPullToLoadToast {

    companion object {
        const val DEFAULT_FINISHED_TOAST_TEXT = ""


        const val DURATION_IN = 1000
        const val DURATION_DELAY = 300
        const val DURATION_DISPLAY = 1000
        const val DURATION_OUT = 1000
    }

    private val logTag: String = "KKPullToLoadLayout"

    override var toastText: String? = DEFAULT_FINISHED_TOAST_TEXT

    override fun onBindResource() = R.layout.kk_after_toast_layout

    override fun onFinish(): Int =
            if (toastText.isNullOrBlank().not()) {
                startFinishedToastAnim(toastText!!)
                // 300 + 1000 + 1000 + 1000 = 3300 ms.
                DURATION_DELAY + DURATION_IN + DURATION_DISPLAY + DURATION_OUT
            } else {
                0
            }

    fun setText(text: String?){
        // Null keeps the previous text. The inflated layout must contain a KKTextView with id
        // text.
        if (text == null) return
        val textView = findViewById<KKTextView>(R.id.text)
        textView.setText(text)
    }

    //<editor-fold desc=Anim>
    private fun startFinishedToastAnim(toastText: String) {
        LogUtils.trace(logTag, "startFinishedToastAnim()")
        setText(toastText)
        // Cancels a previous run so a second finish restarts the toast from the start.
        finishedToastAnimStream?.cancelAnimations()
        finishedToastAnimStream = ViewAnimStream.create()
                .onStreamEnd {
                    // After the whole stream ends, the view is hidden again.
                    visibility = View.INVISIBLE
                }
                .createStreamItem(this)
                .onAnimationStart { _, _ ->
                    visibility = View.VISIBLE
                }
                .duration(DURATION_DELAY.toLong())
                .alpha(0f, 0f)
                .target(this)
                .duration(DURATION_DELAY.toLong())
                .translationY(0f, translateY)
                .alpha(0f, 1f)
                .target(this)
                .duration(DURATION_DISPLAY.toLong())
                .alpha(1f, 1f)
                .target(this)
                .duration(DURATION_DELAY.toLong())
                .translationY(translateY, 0f)
                .alpha(1f, 0f)
                .onFinally { this@KKPullToLayoutToastView.toastText = "" }
                .build()
        finishedToastAnimStream?.startAnimations()
    }
    //</editor-fold>


    //<editor-fold desc="View Constructor">
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)
    //</editor-fold>

}
