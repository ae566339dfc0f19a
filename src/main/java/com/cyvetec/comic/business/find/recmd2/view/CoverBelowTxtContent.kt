/*
 * Shows a title, a subtitle and an optional publish label stacked vertically. init sets the
 * orientation, inflates the layout and finds the three views; callers then set texts and colors
 * through the public setters. The title and subtitle setters apply default colors through
 * FindThemeManager, and setTextsWithColor then replaces them with the colors it is given.
 */
package com.cyvetec.comic.business.find.recmd2.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.cyvetec.comic.business.find.theme.FindThemeManager
import com.cyvetec.comic.librarybusinesscomicbase.ColorUtils
import com.cyvetec.comic.rest.model.API.topic.UpdateTag
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.client.homefind.R

class CoverBelowTxtContent(
    context: Context?, attributeSet: AttributeSet?, defStyleAttr: Int
) : LinearLayout(context, attributeSet, defStyleAttr) {

    private var titleView: TextView? = null
    private var subTitleView: TextView? = null
    private var publishLabelView: TextView? = null

    constructor(context: Context?, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_kkcard_below_txt, this)

        titleView = findViewById(R.id.title) as TextView?
        subTitleView = findViewById(R.id.sub_title) as TextView?
        titleView?.postInvalidate()
        publishLabelView = findViewById(R.id.new_publish_label) as TextView?
    }

    fun setTitleText(str: String?) {
        titleView?.paint?.isFakeBoldText = true
        titleView?.let {
            // Empty or null text becomes a single space instead of an empty string, and the view
            // stays visible either way.
            it.text = if (str.isNullOrEmpty()) " " else str
            FindThemeManager.applyTextColor(it, UIUtil.getColorById(R.color.color_333333))
        }
    }

    fun setSubText(str: String?) {
        subTitleView?.let {
            it.text = if (str.isNullOrEmpty()) " " else str
            FindThemeManager.applyTextSecondaryColor(it, UIUtil.getColorById(R.color.color_999999))
        }
    }

    /**
     * Empty or null text hides the label with GONE. Otherwise the font color goes through
     * ColorUtils.parseColorDefault and the fill through UIUtil.parseColorSafe, on a new
     * GradientDrawable with a 2dp corner radius.
     */
    fun setPublishLabelText(text: String?, colorStr: String?, colorFontStr: String?) {
        if (text.isNullOrEmpty()) {
            publishLabelView?.visibility = View.GONE
        } else {
            publishLabelView?.let {
                it.text = text
                it.setTextColor(ColorUtils.parseColorDefault(colorFontStr))
                it.background = GradientDrawable().apply {
                    setColor(UIUtil.parseColorSafe(colorStr))
                    cornerRadius = 2.dp.toFloat()
                }
                it.visibility = View.VISIBLE
            } ?: publishLabelView?.let { it.isVisible = true }
        }
    }

    /**
     * A null tag turns every field into an empty string, so the label gets text "" and is hidden.
     * The background, with a 1-pixel stroke in the border color, is rebuilt on every call either
     * way.
     */
    fun setPublishLabel(tag: UpdateTag?) {
        publishLabelView?.let {
            it.text = tag?.text ?: ""
            it.setTextColor(ColorUtils.parseColorDefault(tag?.fontColor ?: ""))
            it.background = GradientDrawable().apply {
                setColor(UIUtil.parseColorSafe(tag?.backgroundColor ?: ""))
                setStroke(1, ColorUtils.parseColorDefault(tag?.borderColor ?: ""))
                cornerRadius = 2.dp.toFloat()
            }
            it.visibility = if (tag?.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        } ?: publishLabelView?.let { it.isVisible = true }
    }

    fun setSubVisibility(isVisible: Boolean) {
        subTitleView?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setTexts(titleText: String?, subText: String?) {
        setTitleText(titleText)
        setSubText(subText)
    }

    /**
     * Hands out the subtitle view itself, so callers can change it beyond what the setters cover.
     */
    fun getSubTitle() = subTitleView

    /**
     * Order matters: setTitleText and setSubText first apply the default theme colors, and the
     * given colors then replace them. With useTheme false the colors go straight onto the views,
     * and FindThemeManager is not called again.
     */
    fun setTextsWithColor(titleText: String?, subText: String?, titleColor: Int, subTitleColor: Int, useTheme: Boolean = true) {
        setTitleText(titleText)
        setSubText(subText)
        if (useTheme) {
            titleView?.let { FindThemeManager.applyTextColor(it, titleColor) }
            subTitleView?.let { FindThemeManager.applyTextSecondaryColor(it, subTitleColor) }
        } else {
            titleView?.setTextColor(titleColor)
            subTitleView?.setTextColor(subTitleColor)
        }
    }
}
