/*
 * Shows a dialog pinned to the bottom of the screen. In onCreate it asks the subclass for a
 * content view and its layout params, then puts them inside a private FrameLayout. That layout
 * clips its top corners to a dimension-resource radius and caps its height at 92% of the screen.
 * The window is then given a transparent background, a 0.7 dim, bottom gravity and full width. In
 * immersive mode, fullscreen UI flags and FLAG_NOT_FOCUSABLE are set in onCreate, and the flag is
 * cleared again in onAttachedToWindow.
 */
package com.cyvetec.library.ui.halfscreen

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.ui.R

/**
 * Dialog shown at the bottom of the screen whose content has rounded top corners.
 */
abstract class AbstractHalfScreenDialog(
    context: Context,
    private val immersive: Boolean
): Dialog(context, R.style.HalfScreenDialog) {

    // The braces end the declaration; without them the parser takes the next word, "abstract",
    // as the companion's name.
    companion object {}

    /**
     * Called on each onCreate, right after createContentView, to supply the params used to add
     * that view to the clipping layout.
     */
    abstract fun createContentLayoutParams(): ViewGroup.LayoutParams

    abstract fun createContentView(): View

    /**
     * Read from resources on first use, which is the first createContentLayout call.
     */
    private val radiusPx: Float by lazy {
        context.resources.getDimensionPixelSize(R.dimen.dimens_12dp).toFloat()
    }
    private var roundCornerLayout: TopRoundCornerFrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createContentLayout())
        applyWindowStyle()
    }

    private fun createContentLayout(): TopRoundCornerFrameLayout {
        // content may take at most 92% of the screen height
        val maxHeight = ScreenUtils.getScreenHeight().let {
            // A screen height of zero or less gives 0, which onMeasure treats as no cap; for
            // example, 2000px gives a cap of 1840.
            if (it > 0)
                (it * 0.92f).toInt()
            else 0
        }
        @SuppressLint("ViewConstructor")
        val roundCornerFrameLayout = TopRoundCornerFrameLayout(context, radiusPx, maxHeight)
        roundCornerFrameLayout.addView(
            createContentView(),
            createContentLayoutParams())
        roundCornerLayout = roundCornerFrameLayout
        return roundCornerFrameLayout
    }

    private fun applyWindowStyle() {
        // Without a window there is nothing to style.
        val window = window ?: return
        // Transparent, so the only visible surface is the clipped layout and its rounded top
        // corners.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setDimAmount(0.7f)

        if (immersive) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN
            // This flag is cleared in onAttachedToWindow, so the window is non-focusable only
            // until it is attached.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
        val params = window.attributes
        params.gravity = Gravity.BOTTOM
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = params
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (immersive) {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
    }

    private class TopRoundCornerFrameLayout(
        context: Context,
        private val radius: Float,
        private var maxHeight: Int
    ) : FrameLayout(context) {

        private var clipPath: Path? = null

        /**
         * The path is rebuilt on each size change so the clip matches the current bounds. The
         * eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
         * the top two corners are rounded.
         */
        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            super.onSizeChanged(w, h, oldw, oldh)
            clipPath = Path()
            clipPath?.addRoundRect(
                RectF(0f, 0f, w.toFloat(), h.toFloat()),
                floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f),
                Path.Direction.CW
            )
        }

        override fun dispatchDraw(canvas: Canvas) {
            // Until the first size change clipPath is null, and children draw unclipped.
            clipPath?.let { canvas.clipPath(it) }
            super.dispatchDraw(canvas)
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            val cHeight = measuredHeight
            // The cap applies only when maxHeight is positive and below the natural height. For
            // example, a 1840 cap with 2100 measured re-measures the children at exactly 1840,
            // while a cap of 0 or shorter content keeps the first measure.
            if (maxHeight in 1 until cHeight) {
                super.onMeasure(
                    widthMeasureSpec,
                    View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY))
                setMeasuredDimension(measuredWidth, maxHeight)
            }

        }
    }
}
