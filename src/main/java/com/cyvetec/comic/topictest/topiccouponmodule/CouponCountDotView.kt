/*
 * Shows a count badge that stays hidden until it gets non-blank text, then redraws its own
 * background to fit that text. Construction reads the badge colour from XML attributes, then sets
 * single-line, centred and hidden defaults. Each later setText call decides visibility. For
 * visible text it swaps in a new drawable: an oval for one character or a rounded rectangle for
 * longer text. It also adjusts padding and, under a RelativeLayout parent, the size and right
 * margin.
 */
package com.cyvetec.comic.topictest.topiccouponmodule

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.client.biz.ui.R
import com.cyvetec.library.ui.KKTextView

/**
 * 数字角标，支持变长和变圆
 */
class CouponCountDotView : KKTextView {

    // 水平间距
    private val horizontalPaddingLazy = lazy { ResourcesUtils.dp2px(4) }
    private val horizontalPadding: Int by horizontalPaddingLazy

    // 垂直间距
    private val verticalPaddingLazy = lazy { ResourcesUtils.dp2px(1.5) }
    private val verticalPadding: Int by verticalPaddingLazy

    /**
     * Stays 0, which is fully transparent, when the view is built without an AttributeSet. With an
     * AttributeSet but no colour attribute, it becomes #FFE120.
     */
    private var backgroundColor: Int = 0

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        readAttributes(context, attributeSet)
        setupView()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : this(
        context,
        attributeSet,
        0
    ) {
    }

    private fun readAttributes(context: Context?, attrs: AttributeSet?) {
        if (context != null && attrs != null) {
            // 读取自定义颜色
            val ta = context.obtainStyledAttributes(
                attrs,
                R.styleable.CouponCountDotView
            )
            backgroundColor =
                ta.getColor(
                    R.styleable.CouponCountDotView_CouponCountDotColor,
                    Color.parseColor("#FFE120")
                )
            ta.recycle()
        }
    }

    private fun setupView() {
        // 默认只显示一行
        setSingleLine()
        // 默认不显示，有值的时候显示
        visibility = View.GONE
        // 默认这种文本都居中
        gravity = Gravity.CENTER
    }

    /**
     * Null, empty or whitespace-only text only hides the view and returns without calling super,
     * so the previous text and background remain set underneath.
     */
    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // 若text为空，默认隐藏
        if (text.isNullOrBlank()) {
            visibility = View.GONE
            return
        }
        // 存在文本时，设置可见性为可见
        visibility = View.VISIBLE
        super.setText(text, type)
        updateBackground(text)
    }

    /**
     * Reads layoutParams width and height directly, so non-blank text must only be set once the
     * view has layout params. Size and margin change only when those params are
     * RelativeLayout.LayoutParams; otherwise only the shape and padding change.
     */
    private fun updateBackground(text: CharSequence) {
        // 更新圆角半径和背景颜色
        val bg = GradientDrawable()
        bg.setColor(backgroundColor)

        // 宽高是否为固定值（非WRAP_CONTENT）
        val checkWidth = layoutParams.width != RelativeLayout.LayoutParams.WRAP_CONTENT
        val checkHeight = layoutParams.height != RelativeLayout.LayoutParams.WRAP_CONTENT

        val params = layoutParams as? RelativeLayout.LayoutParams

        // 变长变圆，已有固定宽高的，不调整padding
        if (text.length <= 1) {
            // 长度不超过1则变圆
            params?.width = ResourcesUtils.dp2px(18)
            params?.height = ResourcesUtils.dp2px(18)
            params?.rightMargin = ResourcesUtils.dp2px(8)
            bg.shape = GradientDrawable.OVAL
        } else {
            // Padding is added only along axes that wrap content. Both wrapping gives 4dp
            // horizontal and 1.5dp vertical padding. A fixed height keeps only the horizontal
            // padding and a fixed width only the vertical. Fixed width and height leave padding
            // unchanged.
            if (!checkWidth && !checkHeight) {
                setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            } else if (!checkWidth) {
                setPadding(horizontalPadding, 0, horizontalPadding, 0)
            } else if (!checkHeight) {
                setPadding(0, verticalPadding, 0, verticalPadding)
            }

            params?.rightMargin = ResourcesUtils.dp2px(3)
            bg.shape = GradientDrawable.RECTANGLE
            bg.cornerRadius = ResourcesUtils.dp2px(9).toFloat()
        }

        // 修改背景
        if (params != null) {
            // Reassigning the params requests a new layout, so the size and margin changes take
            // effect.
            layoutParams = params
        }
        background = bg
    }

    companion object {}
}
