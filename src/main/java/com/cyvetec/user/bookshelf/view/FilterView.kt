/*
 * Shows a filter label with an icon, inflating its layout in either constructor and caching the
 * child views for later calls. setFilterText and setStatus both map an isDefault flag to the
 * view's selected state and a matching icon. The getters hand the cached children to callers.
 */
package com.cyvetec.user.bookshelf.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.cyvetec.comic.bookshelf.R
import com.cyvetec.library.ui.KKTextView

class FilterView : ConstraintLayout {
    /**
     * Filled by initViews during construction; every use goes through safe calls.
     */
    private var targetView: View? = null
    private var filterContent: KKTextView? = null
    private var filterIcon: ImageView? = null

    companion object {
        private const val TAG_DEFAULT = 0
        private const val TAG_SELECTING = 1
        private const val TAG_SELECT = 2
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews()
    }

    private fun initViews() {
        inflate(context, R.layout.view_filter, this)
        targetView = findViewById(R.id.view_target)
        filterContent = findViewById(R.id.tv_filter)
        filterIcon = findViewById(R.id.iv_filter)
        // Draws the label with a synthetic bold stroke instead of a bold typeface.
        filterContent?.paint?.isFakeBoldText = true
    }

    /**
     * When isDefault is true, selection is cleared and the default icon is shown; when false, the
     * view is marked selected and shows the selecting icon. setStatus does the same without
     * changing the text.
     */
    fun setFilterText(text: String, isDefault: Boolean) {
        filterContent?.text = text
        if (isDefault) {
            isSelected = false
            setIcon(TAG_DEFAULT)
        } else {
            isSelected = true
            setIcon(TAG_SELECTING)
        }
    }

    /**
     * Any tag not listed falls back to the default icon.
     */
    private fun setIcon(tag: Int) {
        when (tag) {
            TAG_DEFAULT -> filterIcon?.setImageResource(R.drawable.icon_filter_default)
            TAG_SELECT -> filterIcon?.setImageResource(R.drawable.icon_filter_selected)
            TAG_SELECTING -> filterIcon?.setImageResource(R.drawable.icon_filter_selecting)
            else -> filterIcon?.setImageResource(R.drawable.icon_filter_default)
        }
    }

    fun setStatus(isDefault: Boolean) {
        if (isDefault) {
            isSelected = false
            setIcon(TAG_DEFAULT)
        } else {
            isSelected = true
            setIcon(TAG_SELECTING)
        }
    }

    fun getFilterContentView(): KKTextView? {
        return filterContent
    }

    fun getTargetView(): View? {
        return targetView
    }
}
