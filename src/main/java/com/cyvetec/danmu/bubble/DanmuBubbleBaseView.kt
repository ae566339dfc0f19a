/*
 * Abstract base for danmu bubbles. Subclasses supply layout params, background alpha and the text
 * view, while this class tracks window attachment, caps its measured width at maxWidth and
 * forwards readiness to an optional BubbleViewListener.
 */
package com.cyvetec.danmu.bubble

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 弹幕气泡
 */
abstract class DanmuBubbleBaseView : LinearLayout {
    abstract fun createLayoutParams(): FrameLayout.LayoutParams
    abstract fun setBackgroundAlpha(alpha: Int)
    abstract fun getTextView(): TextView
    var bubbleViewListener: BubbleViewListener? = null
    // 文字显示的最大宽度
    var maxWidth: Int = 0
    /**
     * Changed only by the attach and detach callbacks below; isAttached reports it.
     */
    private var attached: Boolean = false

    fun isAttached(): Boolean {
        return attached
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Does nothing when no listener is set.
     */
    fun notifyListener() {
        bubbleViewListener?.onBubbleReady()
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The width is capped after the normal measure pass, and the height is kept. For example,
        // a measured width of 500 with maxWidth 300 becomes 300. A maxWidth of 0 or less turns the
        // cap off.
        if (maxWidth > 0 && measuredWidth > maxWidth) {
            setMeasuredDimension(maxWidth, measuredHeight)
        }
    }
}
