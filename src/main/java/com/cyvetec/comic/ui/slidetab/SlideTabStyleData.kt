/*
 * Mutable style settings for tab rows, with chainable setters. Colors are resolved from resources
 * when an instance is built. The text tab holder uses sizes, widths and padding as pixel values.
 */
package com.cyvetec.comic.ui.slidetab

import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.client.biz.ui.R

class SlideTabStyleData {
    /**
     * Selected and normal sizes start equal, so selection changes only weight and color until one
     * of them is set.
     */
    private var selectedTextSize = 16.dp().toFloat()
    private var normalTextSize = 16.dp().toFloat()
    private var selectedSpacing = 11.dp().toFloat()
    private var normalSpacing = 11.dp().toFloat()
    private var selectedTextColor = UIUtil.getColorById(R.color.color_FF442509)
    private var normalTextColor = UIUtil.getColorById(R.color.color_FF999999)
    private var selectedBackgroundColor = UIUtil.getColorById(R.color.color_FF442509)
    private var normalBackgroundColor = UIUtil.getColorById(R.color.color_FF999999)
    private var indicatorColor = UIUtil.getColorById(R.color.color_fffde23d)
    private var indicatorVisible = true
    /**
     * With wrapContent false and fixedWidth 0, the text tab holder falls back to setting
     * horizontal padding only.
     */
    private var wrapContent = false
    private var fixedWidth = 0
    /**
     * This value is also the side margin counted twice in the wrap-content width estimate.
     */
    private var horizontalPadding = 5.dp()

    fun getSelectedTextColor(): Int = selectedTextColor

    fun getNormalTextColor(): Int = normalTextColor

    fun getSelectedTextSize(): Float = selectedTextSize

    fun getNormalTextSize(): Float = normalTextSize

    fun getIndicatorColor(): Int = indicatorColor

    fun isIndicatorVisible(): Boolean = indicatorVisible

    /**
     * Each setter returns this so calls can be chained, as in
     * SlideTabStyleData().setWrapContent(true).setHorizontalPadding(8).
     */
    fun setSelectedTextSize(value: Float): SlideTabStyleData {
        selectedTextSize = value
        return this
    }

    fun setSelectedTextColor(value: Int): SlideTabStyleData {
        selectedTextColor = value
        return this
    }

    fun setNormalTextSize(value: Float): SlideTabStyleData {
        normalTextSize = value
        return this
    }

    fun setNormalTextColor(value: Int): SlideTabStyleData {
        normalTextColor = value
        return this
    }

    fun getFixedWidth(): Int = fixedWidth

    fun getHorizontalPadding(): Int = horizontalPadding

    fun isWrapContent(): Boolean = wrapContent

    fun setWrapContent(value: Boolean): SlideTabStyleData {
        wrapContent = value
        return this
    }

    fun setHorizontalPadding(value: Int): SlideTabStyleData {
        horizontalPadding = value
        return this
    }
}
