/*
 * Shows a title, a subtitle and a row of up to two tags below an exclusive-content item. It builds
 * on BaseLinearLayout, supplying the layout id and binding the views that the setters then update.
 * Null or empty strings become empty text. Title and subtitle colors go through FindThemeManager
 * with fixed color resources, and each tag's visibility, text, text color and background color is
 * set on its own.
 */
package com.cyvetec.comic.business.find.recmd2.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.cyvetec.comic.business.find.theme.FindThemeManager
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.ui.view.BaseLinearLayout

import org.jetbrains.kuaikan.anko.Sdk15PropertiesKt
import org.jetbrains.kuaikan.anko.textColor

class ExclusiveBelowTxtContent : BaseLinearLayout {
    private var title: TextView? = null

    private var subtitle: TextView? = null

    private var tagLayout: View? = null

    private var tag1: TextView? = null

    private var tag2: TextView? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Resource from which the five child views are looked up.
     */
    override fun layoutId(): Int {
        return R.layout.exclusive_below_txt
    }

    /**
     * Binds the child views. If an id is missing, the matching setters silently do nothing.
     */
    override fun findViews() {
        title = findViewById(R.id.title)
        subtitle = findViewById(R.id.subtitle)
        tagLayout = findViewById(R.id.tag_layout)
        tag1 = findViewById(R.id.tag1)
        tag2 = findViewById(R.id.tag2)
    }

    /**
     * No custom XML attributes are read.
     */
    override fun setAttrs(attrs: AttributeSet?) {

    }

    /**
     * Empty or null input clears the title instead of keeping old text. The view and color_333333
     * are then passed to FindThemeManager.applyTextColor.
     */
    fun setTitleText(str: String?) {
        title?.text = if(TextUtils.isEmpty(str)) "" else str
        title?.let {
            FindThemeManager.applyTextColor(it, UIUtil.getColorById(R.color.color_333333))
        }
    }

    /**
     * Same as setTitleText, but for the subtitle and with color_999999.
     */
    fun setSubText(str: String?) {
        subtitle?.text = if(TextUtils.isEmpty(str)) "" else str
        subtitle?.let {
            FindThemeManager.applyTextColor(it, UIUtil.getColorById(R.color.color_999999))
        }
    }

    /**
     * GONE removes the whole tag row from layout, not just its content.
     */
    fun setTagLayoutVisible(visible: Boolean) {
        tagLayout?.visibility = if(visible) View.VISIBLE else View.GONE
    }

    /**
     * Only tag2 can be toggled. tag1's visibility follows only the tag row.
     */
    fun setTag2Visible(visible: Boolean) {
        tag2?.visibility = if(visible) View.VISIBLE else View.GONE
    }

    /**
     * Takes a resolved ARGB color, not a resource id.
     */
    fun setTag1TextColor(color: Int) {
        tag1?.let {
            it.textColor = color
        }
    }

    fun setTag2TextColor(color: Int) {
        tag2?.let {
            it.textColor = color
        }
    }

    fun setTag1BackgroundColor(color: Int) {
        setBackgroundColorWithRadius(tag1, color)
    }

    fun setTag2BackgroundColor(color: Int) {
        setBackgroundColorWithRadius(tag2, color)
    }

    fun setTag1Text(str: String?) {
        tag1?.text = if(TextUtils.isEmpty(str)) "" else str
    }

    fun setTag2Text(str: String?) {
        tag2?.text = if(TextUtils.isEmpty(str)) "" else str
    }

    /**
     * Sets the tag's background to the given color and does nothing when the view is null.
     */
    private fun setBackgroundColorWithRadius(textView: TextView?, color: Int) {
        textView?.let {
            val drawable: GradientDrawable = GradientDrawable()
            drawable.setColor(color)
            drawable.cornerRadius = 1.dp2px().toFloat()
            it.setBackgroundColor(color)
        }

    }
}
