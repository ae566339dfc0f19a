/*
 * Lays out a share item whose title may wrap. After a first measure it checks the title's line
 * count and, for more than one line, drops the title's top margin and shrinks bottom padding,
 * restoring the inflated values otherwise; it then measures again.
 */
package com.cyvetec.share

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dordero.asia.fareast.R
import com.cyvetec.library.base.utils.ResourcesUtils

class ShareItemView constructor(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {
    private lateinit var titleView: TextView
    private lateinit var iconView: ImageView
    private lateinit var guideView: ImageView
    private var defaultTopMargin = 0
    private var defaultPaddingBottom = 0

    override fun onFinishInflate() {
        super.onFinishInflate()
        titleView = findViewById(R.id.share_title)
        iconView = findViewById(R.id.share_icon)
        guideView = findViewById(R.id.share_guide)
        val lp = titleView.layoutParams as MarginLayoutParams
        defaultTopMargin = lp.topMargin
        // Saves the inflated margin and padding once, so onMeasure can restore them after a
        // wrapped title has overridden them.
        defaultPaddingBottom = paddingBottom
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This first pass lets the title lay out its text at the given width, so lineCount
        // reflects the real wrapping.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val lp = titleView.layoutParams as MarginLayoutParams
        if (titleView.lineCount > 1) {
            lp.topMargin = ResourcesUtils.dpToPx(0)
            setPadding(paddingLeft, paddingTop, paddingRight, ResourcesUtils.dpToPx(4))
        } else {
            lp.topMargin = defaultTopMargin
            setPadding(paddingLeft, paddingTop, paddingRight, defaultPaddingBottom)
        }
        // Measures a second time because the margin and padding changed after the first pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
