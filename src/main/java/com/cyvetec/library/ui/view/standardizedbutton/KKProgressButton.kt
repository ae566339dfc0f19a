/*
 * A button that slides a coloured child bar, progressView, in from the left to show progress and
 * prints the percentage as its text. A progress p in 0..1 maps to translationX = -width * (1 - p).
 * At 0 the bar sits fully off to the left, and at 1 it is flush with the button. The public
 * methods post their view changes through ThreadPoolUtils.runOnMainThread, and onLayout reapplies
 * the last onProgress value when the size changes.
 */
package com.cyvetec.library.ui.view.standardizedbutton

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.ui.R

open class KKProgressButton @JvmOverloads constructor(context: Context, attrs : AttributeSet?=null, defStyleAttr : Int=0)
    : KKButton(context, attrs, defStyleAttr), IButtonProgressListener {

    private val mPaint:Paint
    var rect = RectF()
    private val mPath:Path
    /**
     * Holds the last value from onProgress only; onLayout uses it to recompute the offset.
     */
    private var mProgress : Float = 0f

    private val pdf = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG)

    /**
     * Starts with a default colour profile and the SMALL size.
     */
    init {
        setColorProfile(KKButtonColorProfile())
        setSizeOption(KKButtonSizeOption.SMALL)
        mPaint = Paint()
        mPaint.style = Paint.Style.STROKE
        mPaint.flags = Paint.ANTI_ALIAS_FLAG
        mPaint.isAntiAlias = true
        mPath = Path()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        // Skipped when the bar is hidden or sits at 0, so a full bar from fullProgress stays full.
        // For example, width 200 and mProgress 0.25 give -150.
        if (findViewById<View>(R.id.progressView).visibility != GONE
            && findViewById<View>(R.id.progressView).translationX != 0f) {
            // re-apply the current progress offset for the new width
            val transitionY = -width*(1 - mProgress)
            findViewById<View>(R.id.progressView).translationX = transitionY
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas?.drawFilter = pdf
        mPath.reset()
        // The radius is half the height, which gives a pill-shaped clip.
        mPath.addRoundRect(rect, ((height / 2).toFloat()), ((height / 2).toFloat()), Path.Direction.CCW)
        canvas?.clipPath(mPath)
    }

    /**
     * Moves the bar fully to the left and hides it, so showProgress recolours it when it is next
     * shown.
     */
    fun noProgress() {
        ThreadPoolUtils.runOnMainThread(Runnable {
            findViewById<View>(R.id.progressView).translationX = -width.toFloat()
            findViewById<View>(R.id.progressView).visibility = GONE
        })
    }

    fun fullProgress() {
        showProgress()
        ThreadPoolUtils.runOnMainThread(Runnable {
            findViewById<View>(R.id.progressView).translationX = 0f
        })
    }

    fun showProgress() {
        ThreadPoolUtils.runOnMainThread(Runnable {
            // The colour is set only when the bar becomes visible.
            if(findViewById<View>(R.id.progressView).visibility != VISIBLE) {
                findViewById<View>(R.id.progressView).setBackgroundColor(ResourcesUtils.getColor(R.color.color_FDD982))
                findViewById<View>(R.id.progressView).visibility = VISIBLE
            }
        })
    }

    /**
     * Sets the offset the same way as onProgress but leaves mProgress and the text unchanged.
     */
    fun showBackProgressView(progress: Float) {
        showProgress()
        ThreadPoolUtils.runOnMainThread(Runnable {
            val transitionY = -width*(1 - progress)
            findViewById<View>(R.id.progressView).translationX = transitionY
        })
    }

    override fun onProgress(progress: Float) {
        showProgress()
        mProgress = progress
        ThreadPoolUtils.runOnMainThread(Runnable {
            // Formats in the default locale, so 0.5 becomes 50.00%.
            text = String.format("%.2f%%", progress * 100)
            val transitionY = -width*(1 - progress)
            LogUtils.trace("KKProgressButton", "transitionY: $transitionY, progress: $progress, width: $width")
            findViewById<View>(R.id.progressView).translationX = transitionY
        })
    }
}
