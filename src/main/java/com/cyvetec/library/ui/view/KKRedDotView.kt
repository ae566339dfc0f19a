/*
 * Draws a red badge on a TextView that is either a plain dot or a pill holding a count, with an
 * optional stroke ring. Two flags, content and stroke, drive everything: they pick the minimum
 * size, the padding, the fixed or wrapped layout size and the corner shape of a GradientDrawable
 * built in code. The flags start from XML attributes. Each setText call recomputes the content
 * flag from the text, then rebuilds background, padding and size in that order. Blank text or "0"
 * clears the text and shrinks the view back to a dot.
 */
package com.cyvetec.library.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import com.cyvetec.library.base.Global
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.R

@Suppress("DEPRECATION")
class KKRedDotView : KKTextView {
    private var mHasStroke = false
    private var mHasContent = false
    private var mStrokeColor = 0
    private var mStrokeWidth = 0
    /**
     * Corner radius for the dot shape only; the four per-corner radii below apply once the view
     * has content.
     */
    private var mRadius = 0.0f

    private var mRadiusLeftTop = 0.0f
    private var mRadiusLeftBottom = 0.0f
    private var mRadiusRightTop = 0.0f
    private var mRadiusRightBottom = 0.0f

    constructor(context: Context?) : this(context, null) {}
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Attributes are read first because init and redDotDrawable both branch on the flags set
        // here.
        obtainAttributes(context, attrs)
        init()
        setBackground(redDotDrawable())
    }

    private fun init() {
        gravity = Gravity.CENTER
        updateMiniSize()
    }

    private fun obtainAttributes(context: Context?, attrs: AttributeSet?) {
        val typedArray = context!!.obtainStyledAttributes(attrs, R.styleable.KKRedDot)
        mHasStroke = typedArray.getBoolean(R.styleable.KKRedDot_KKRedDotHasStroke, false)
        mHasContent = typedArray.getBoolean(R.styleable.KKRedDot_KKRedDotHasContent, mHasContent)
        mRadius = typedArray.getDimension(R.styleable.KKRedDot_KKRedDotRadius, resources.getDimension(R.dimen.dimens_8dp))
        mRadiusLeftTop = typedArray.getDimension(R.styleable.KKRedDot_KKRedDotRadiusLeftTop, resources.getDimension(R.dimen.dimens_8dp))
        // The lower-left default is 3dp against 8dp for the other three corners, so a badge with
        // text gets one sharper corner.
        mRadiusLeftBottom = typedArray.getDimension(R.styleable.KKRedDot_KKRedDotRadiusLeftBottom, resources.getDimension(R.dimen.dimens_3dp))
        mRadiusRightTop = typedArray.getDimension(R.styleable.KKRedDot_KKRedDotRadiusRightTop, resources.getDimension(R.dimen.dimens_8dp))
        mRadiusRightBottom = typedArray.getDimension(R.styleable.KKRedDot_KKRedDotRadiusRightBottom, resources.getDimension(R.dimen.dimens_8dp))
        mStrokeColor = typedArray.getColor(R.styleable.KKRedDot_KKRedDotStrokeColor, Color.parseColor("#FFFFFF"))
        mStrokeWidth = typedArray.getDimension(R.styleable.KKRedDot_KKRedDotStrokeWidth, resources.getDimension(R.dimen.dimens_2dp)).toInt()
        typedArray.recycle()
        // Keeps a count on one line so wrapping never makes the badge taller.
        setSingleLine()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        resetPadding()
        setSize()
    }

    private fun setSize() {
        updateMiniSize()
        // The layout params are changed inside post so the change runs after the view has been
        // attached to its parent. The min size set just before still bounds a WRAP_CONTENT badge,
        // e.g. a text badge with a stroke stays at least 18dp square.
        this.post({
            //文本
            if (mHasContent) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            } else if (mHasStroke) {//有边框
                layoutParams.height = resources.getDimension(R.dimen.dimens_12dp).toInt()
                layoutParams.width = resources.getDimension(R.dimen.dimens_12dp).toInt()
            } else {//小红点
                layoutParams.height = resources.getDimension(R.dimen.dimens_8dp).toInt()
                layoutParams.width = resources.getDimension(R.dimen.dimens_8dp).toInt()
            }
            requestLayout()
        })
    }

    /**
     * Picks the min width and height from the two flags: 18dp for text with a stroke, 14dp for
     * text alone, 12dp for a stroked dot and 8dp for a bare dot. A one-digit count such as "5" is
     * then never narrower than it is tall.
     */
    private fun updateMiniSize() {
        if (mHasContent) {
            if (mHasStroke) {
                minHeight = resources.getDimension(R.dimen.dimens_18dp).toInt()//小红点(有边框)最小高度
                minWidth = resources.getDimension(R.dimen.dimens_18dp).toInt() //小红点(有边框)最小宽度
            } else {
                minHeight = resources.getDimension(R.dimen.dimens_14dp).toInt()//小红点最小高度
                minWidth = resources.getDimension(R.dimen.dimens_14dp).toInt() //小红点最小宽度
            }
        } else {
            if (mHasStroke) {
                minHeight = resources.getDimension(R.dimen.dimens_12dp).toInt()//小红点(有边框)最小高度
                minWidth = resources.getDimension(R.dimen.dimens_12dp).toInt() //小红点(有边框)最小宽度
            } else {
                minHeight = resources.getDimension(R.dimen.dimens_8dp).toInt()//小红点最小高度
                minWidth = resources.getDimension(R.dimen.dimens_8dp).toInt() //小红点最小宽度
            }
        }
    }

    /**
     * Horizontal padding exists only with text: 5dp per side with a stroke so the digits clear the
     * ring, 3dp otherwise. Vertical padding stays 0, so the height comes from the min size.
     */
    private fun resetPadding() {
        if (mHasContent) {
            var paddingLeft = resources.getDimension(R.dimen.dimens_3dp).toInt()
            var paddingRight = resources.getDimension(R.dimen.dimens_3dp).toInt()
            if (mHasStroke) {
                paddingLeft = resources.getDimension(R.dimen.dimens_5dp).toInt()
                paddingRight = resources.getDimension(R.dimen.dimens_5dp).toInt()
            }
            setPadding(paddingLeft, 0, paddingRight, 0)
        } else {
            setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Only stores the flag; the drawable, padding and size change on the next setText, which calls
     * updateBackground.
     */
    fun hasStroke(`val`: Boolean) {
        mHasStroke = `val`
    }

    fun hasContent(`val`: Boolean) {
        mHasContent = `val`
    }

    /**
     * Rebuilds the look after a flag change: a new drawable first, then the padding, then the
     * posted size change.
     */
    private fun updateBackground() {
        setBackground(redDotDrawable())
        resetPadding()
        setSize()
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        var text = text
        // Example: "12" or " 3 " turns content on. Null, "" and " 0 " turn it off and blank the
        // text, so a zero count shows as a dot.
        if (!TextUtils.isEmpty(text) && !TextUtils.equals(text?.trim(), "0")) {
            mHasContent = true
        } else {
            mHasContent = false
            text = ""
        }
        super.setText(text, type)
        updateBackground()
    }

    private fun redDotDrawable(): GradientDrawable {
        val redDotDrawable = GradientDrawable()
        redDotDrawable.shape = GradientDrawable.RECTANGLE
        // The stroke is drawn only when the stroke flag is set and Global.getContext() is
        // non-null.
        if (mHasStroke && Global.getContext() != null) {
            redDotDrawable.setStroke(mStrokeWidth, mStrokeColor)
        }
        if (mHasContent) {
            // GradientDrawable takes x/y pairs in the order top-left, top-right, bottom-right,
            // bottom-left, so each radius appears twice.
            val radii = floatArrayOf(mRadiusLeftTop, mRadiusLeftTop, mRadiusRightTop, mRadiusRightTop, mRadiusRightBottom, mRadiusRightBottom, mRadiusLeftBottom, mRadiusLeftBottom)
            redDotDrawable.cornerRadii = radii
        } else {
            // With the 8dp default on an 8dp or 12dp square, this single radius makes the dot
            // round.
            redDotDrawable.cornerRadius = mRadius
        }
        redDotDrawable.setColor(resources.getColor(R.color.color_FF6860))
        return redDotDrawable
    }

}
