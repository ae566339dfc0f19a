/*
 * Lays out a toast in one horizontal row with a right-side button container, and switches between
 * single-line and multi-line backgrounds and minimum heights. The base setModel calls
 * refreshLayout after every part is filled, and it sets container visibility, main text alignment
 * and line mode from which views show. onMeasure can then force multi-line mode or widen the main
 * text, and it measures again.
 */
package com.cyvetec.library.ui.toast

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.ui.R

internal class KKToastHorizontalView(context: Context) : KKToastView(context) {

    private val rootView = findViewById<View>(R.id.kk_toast_root)
    private val rightBtnContainer = findViewById<LinearLayout>(R.id.kk_toast_right_btn_container)

    override fun getLayoutId(): Int {
        return R.layout.kk_toast_horizontal
    }

    override fun refreshLayout() {
        if (rightBtnContainer.childCount > 1 || closeBtn.visibility == View.VISIBLE) {
            rightBtnContainer.visibility = View.VISIBLE
        } else {
            rightBtnContainer.visibility = View.GONE
        }

        // Centers the main text only when at most one of the icon, main text, action button and
        // close button shows and the secondary text is hidden, as in a text-only toast; any other
        // mix left-aligns it.
        if (listOf<View>(iconView, mainTextView, actionButton, closeBtn).filter { it.visibility == View.VISIBLE }.size <= 1
                && secondaryTextView.visibility != View.VISIBLE) {
            mainTextView.gravity = Gravity.CENTER_HORIZONTAL
        } else {
            mainTextView.gravity = Gravity.LEFT
        }

        // Here only the secondary text's visibility picks the mode, but onMeasure can still switch
        // to multi-line when the main text wraps.
        if (secondaryTextView.visibility != VISIBLE) {
            setMultiLineMode(false)
        } else {
            setMultiLineMode(true)
        }
    }

    override fun addRightActionItem(icon: Drawable, action: () -> Unit) {
        val childIndex = rightBtnContainer.childCount
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // When the close button shows, new items go just before the last child so the close button
        // stays at the end; with 3 children, the item is inserted at index 2.
        val actualChildIndex = if (closeBtn.visibility  == View.VISIBLE) {
            childIndex - 1 // minus the close button index
        } else {
            childIndex
        }

        val itemImageView = ImageView(context)
        itemImageView.scaleType = ImageView.ScaleType.FIT_XY
        itemImageView.setImageDrawable(icon)
        itemImageView.setOnClickListener(View.OnClickListener { action() })

        rightBtnContainer.addView(itemImageView, actualChildIndex, layoutParams)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // A wrapped main text switches the background and minimum height, so the view measures
        // again to take on the new height.
        if (mainTextView.lineCount > 1) {
            setMultiLineMode(true)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else if (secondaryTextView.measuredWidth > mainTextView.measuredWidth) {
            // widen the main text to the secondary text's width
            mainTextView.layoutParams.width = secondaryTextView.measuredWidth
            // Measures again so the widened main text width takes effect.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    private fun setMultiLineMode(multiLine: Boolean) {
        if (!multiLine) {
            rootView.background = ResourcesUtils.getDrawable(R.drawable.kk_toast_bg_horizontal_single_line,context)
            minHeight = ResourcesUtils.dpToPx(38)
        } else {
            rootView.background = ResourcesUtils.getDrawable(R.drawable.kk_toast_bg_horizontal_multi_line,context)
            minHeight = ResourcesUtils.dpToPx(56)
        }
        // Both modes cap the width at the screen width minus 48dp.
        maxWidth = ScreenUtils.getScreenWidth(context) - ResourcesUtils.dpToPx(48)
    }
}
