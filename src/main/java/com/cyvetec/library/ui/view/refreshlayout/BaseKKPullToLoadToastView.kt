/*
 * Abstract FrameLayout base for toast views that sit inside a SmartRefreshLayout. Each constructor
 * inflates the subclass's layout from onBindResource() into this view, gives it full width and
 * wrap-content height, and starts it hidden. addView moves the view out of any current parent into
 * the given refresh layout. onLayout then pins it to the left edge, offset down by its top margin.
 * release cancels and drops the finish animation stream that subclasses store.
 */
package com.cyvetec.library.ui.view.refreshlayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cyvetec.library.ui.manager.ViewAnimStream
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.jetbrains.kuaikan.anko.dpf

abstract class BaseKKPullToLoadToastView : FrameLayout, IPullToLoadToast {
    /**
     * Set by subclasses when they animate the finished toast; release() cancels it and clears it
     * back to null.
     */
    protected var finishedToastAnimStream: ViewAnimStream? = null

    /**
     * 16dp converted to pixels, computed on first access once the context is available.
     */
    protected val translateY: Float by lazy {
        context.dpf(16f)
    }

    /**
     * Delegates to the interface's empty default hook, which is separate from the platform's
     * onAttachedToWindow below.
     */
    override fun onAttachToWindow() {
        super<IPullToLoadToast>.onAttachToWindow()
    }

    constructor(context: Context) : super(context) {
        // onBindResource() runs during construction, so it must return a resource id without
        // relying on subclass fields.
        inflate(getContext(), onBindResource(), this)
        layoutParams = LayoutParams(-1, -2)
        visibility = View.GONE
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), onBindResource(), this)
        layoutParams = LayoutParams(-1, -2)
        visibility = View.GONE
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), onBindResource(), this)
        layoutParams = LayoutParams(-1, -2)
        visibility = View.GONE
    }

    /**
     * A null container does nothing; otherwise the view first leaves its old parent, because
     * ViewGroup.addView throws if the child already has one.
     */
    override fun addView(refreshLayout: ViewGroup?) {
        if (refreshLayout != null) {
            val parent = parent
            if (parent is ViewGroup) {
                val parentL = parent
                parentL.removeView(this)
            }
            refreshLayout.addView(this)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Both halves are equal, so this is 0 for any width, e.g. 300/2 - 300/2 = 0.
        val l1 = measuredWidth / 2 - measuredWidth / 2
        // layoutParams must be SmartRefreshLayout.LayoutParams here, or the cast throws.
        val t1 = paddingTop + (layoutParams as SmartRefreshLayout.LayoutParams).topMargin
        layout(l1, t1, l1 + measuredWidth, t1 + measuredHeight)
    }

    override fun release() {
        finishedToastAnimStream?.cancelAnimations()
        finishedToastAnimStream = null
    }
}
