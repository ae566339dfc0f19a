/*
 * Shows short text labels in up to four corners of a comic cover card, each backed by a TextView
 * from an inflated layout. Every corner starts hidden and is shown only when a setter or
 * applyStyle targets it, and each setter except applyStyle also makes the whole container visible.
 * Corners are chosen through getLabelView. Drawable, background-resource and margin setters act
 * only on the two left corners. hideAll collapses the container and every corner until the next
 * setter runs.
 */
package com.cyvetec.comic.business.find.recmd2.view

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.cyvetec.comic.librarybusinesscomicbase.CoverLabelPosition
import com.cyvetec.comic.librarybusinesscomicbase.KKCardViewLabelStyle
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.client.homefind.R

import org.jetbrains.kuaikan.anko.backgroundDrawable

/**
 * 漫画封面标签的view
 * Card封面有四个区域可以显示标签，左上、右上、左下、右下
 *
 */
class CoverTopLabelView : RelativeLayout{
    /**
     * Corner labels, bound once in the constructor. They are nullable, so every access uses safe
     * calls and a missing id turns an update into a no-op.
     */
    private var leftTopLabel: TextView? = null
    private var rightTopLabel: TextView? = null
    private var leftBottomLabel: TextView? = null
    private var rightBottomLabel: TextView? = null

    /**
     * Delegates with defStyleAttr 0.
     */
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Inflates into this view and hides all four corners, so only the corners later set by a
     * caller appear.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.view_kkcard_cover_label,this)
        leftTopLabel = findViewById(R.id.left_top)
        leftTopLabel?.visibility = View.GONE
        rightTopLabel = findViewById(R.id.right_top)
        rightTopLabel?.visibility = View.GONE
        leftBottomLabel = findViewById(R.id.left_bottom)
        leftBottomLabel?.visibility = View.GONE
        rightBottomLabel = findViewById(R.id.right_bottom)
        rightBottomLabel?.visibility = View.GONE
    }

    /**
     * Hides the container as well as each corner. Any later setter makes the container visible
     * again.
     */
    fun hideAll() {
        visibility = View.GONE
        leftTopLabel?.visibility = View.GONE
        rightTopLabel?.visibility = View.GONE
        leftBottomLabel?.visibility = View.GONE
        rightBottomLabel?.visibility = View.GONE
    }

    /**
     * Shows the container and the label even when text is null or empty, so an empty label can
     * still show its background.
     */
    fun setLabelText(text: CharSequence?, position: CoverLabelPosition) {
        visibility = View.VISIBLE
        val labelView = getLabelView(position)
        labelView?.visibility = View.VISIBLE
        labelView?.text = text
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so the caller must set bounds
     * first. For RIGHT_TOP and RIGHT_BOTTOM only the container's visibility changes.
     */
    fun setLabelDrawable(drawable: Drawable, position: CoverLabelPosition) {
        visibility = View.VISIBLE
        when (position) {
            CoverLabelPosition.LEFT_TOP -> {
                leftTopLabel?.setCompoundDrawables(drawable, null, null, null)
                leftTopLabel?.visibility = View.VISIBLE
                return
            }
            CoverLabelPosition.LEFT_BOTTOM -> {
                leftBottomLabel?.setCompoundDrawables(drawable, null, null, null)
                leftBottomLabel?.visibility = View.VISIBLE
                return
            }
            CoverLabelPosition.RIGHT_TOP -> return
            CoverLabelPosition.RIGHT_BOTTOM -> return
        }
    }

    /**
     * Only the left corners accept the resource. For the right corners only the container is made
     * visible.
     */
    fun setLabelBackgroundResource(resId: Int, position: CoverLabelPosition) {
        visibility = View.VISIBLE
        when (position) {
            CoverLabelPosition.LEFT_TOP -> {
                leftTopLabel?.setBackgroundResource(resId)
                leftTopLabel?.visibility = View.VISIBLE
                return
            }
            CoverLabelPosition.LEFT_BOTTOM -> {
                leftBottomLabel?.setBackgroundResource(resId)
                leftBottomLabel?.visibility = View.VISIBLE
                return
            }
            CoverLabelPosition.RIGHT_TOP -> return
            CoverLabelPosition.RIGHT_BOTTOM -> return
        }
    }

    /**
     * Values are in dp and converted to px. For LEFT_BOTTOM the marginTop argument becomes the
     * bottom margin, measured from the card's bottom edge. The right corners are left unchanged.
     */
    fun setLabelMargins(marginLeft: Float, marginTop: Float, position: CoverLabelPosition) {
        visibility = View.VISIBLE
        when (position) {
            CoverLabelPosition.LEFT_TOP -> {
                UIUtil.setViewTopMargin(leftTopLabel, marginTop.dp2px())
                UIUtil.setViewLeftMargin(leftTopLabel, marginLeft.dp2px())
                leftTopLabel?.visibility = View.VISIBLE
                return
            }
            CoverLabelPosition.LEFT_BOTTOM -> {
                UIUtil.setViewBottomMargin(leftBottomLabel, marginTop.dp2px())
                UIUtil.setViewLeftMargin(leftBottomLabel, marginLeft.dp2px())
                leftBottomLabel?.visibility = View.VISIBLE
                return
            }
            CoverLabelPosition.RIGHT_TOP -> return
            CoverLabelPosition.RIGHT_BOTTOM -> return
        }
    }

    /**
     * unit follows TypedValue units; for example, COMPLEX_UNIT_DIP with 10f gives a size of 10 dp.
     */
    fun setLabelTextSize(unit: Int, size: Float, position: CoverLabelPosition) {
        visibility = View.VISIBLE
        val label = getLabelView(position)
        label?.let {
            label.setTextSize(unit, size)
            label.visibility = View.VISIBLE
        }
    }

    /**
     * Empty or null style.text hides this corner and leaves its other settings untouched. The
     * container's own visibility is not changed here, so it stays as an earlier call left it.
     */
    fun applyStyle(style: KKCardViewLabelStyle, position: CoverLabelPosition) {
        val label = getLabelView(position)
        if (TextUtils.isEmpty(style.text)) {
            label?.visibility = View.GONE
        } else {
            label?.visibility = View.VISIBLE
            label?.text = style.text
            label?.setTextColor(style.textColor)
            label?.gravity = Gravity.CENTER_VERTICAL
            // style.textSize is taken as raw pixels, not dp.
            label?.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize.toFloat())
            // Bold is only ever turned on here. A later style with visible false does not clear
            // it.
            if (style.visible) {
                label?.typeface = Typeface.DEFAULT
                label?.paint?.isFakeBoldText = true
            }
            // Runs after the text is set, so margins, padding and background apply only to a
            // corner that is shown.
            applyLayoutParams(style, position)
            applyBackground(style, position)
        }
    }

    /**
     * Margins are set only if the params support them, and requestLayout makes the change take
     * effect. Padding is applied in either case.
     */
    private fun applyLayoutParams(style: KKCardViewLabelStyle, position: CoverLabelPosition) {
        val label = getLabelView(position)
        val params = label?.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            params.topMargin = style.topMargin
            params.bottomMargin = style.bottomMargin
            params.rightMargin = style.rightMargin
            params.leftMargin = style.leftMargin
            label?.requestLayout()
        }
        label?.setPadding(style.paddingLeft, style.paddingTop, style.paddingRight, style.paddingBottom)
    }

    private fun applyBackground(style: KKCardViewLabelStyle, position: CoverLabelPosition) {
        // Replaces any background set earlier by setLabelBackgroundResource.
        getLabelView(position)?.backgroundDrawable = style.background
    }

    /**
     * Maps each enum value to its corner. The when covers every position, so no default branch is
     * needed.
     */
    private fun getLabelView(position: CoverLabelPosition): TextView? {
        return when (position) {
            CoverLabelPosition.LEFT_TOP -> leftTopLabel
            CoverLabelPosition.LEFT_BOTTOM -> leftBottomLabel
            CoverLabelPosition.RIGHT_TOP -> rightTopLabel
            CoverLabelPosition.RIGHT_BOTTOM -> rightBottomLabel
        }
    }
}
