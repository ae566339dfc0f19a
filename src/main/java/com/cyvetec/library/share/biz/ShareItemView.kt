/*
 * Keeps a share entry's title compact when it wraps. onMeasure measures once to learn the title's
 * line count. It then either removes the title's top margin and shrinks the bottom padding to 4
 * dp, or restores the values captured at inflation, and measures again so the final size reflects
 * the change.
 */
package com.cyvetec.library.share.biz

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.cyvetec.library.base.utils.ResourcesUtils

/**
 *
 * 分享 Item View 用于调整Text
 *
 */
internal class ShareItemView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private lateinit var titleView: TextView
    private lateinit var iconView: ImageView
    private lateinit var guideView: ImageView

    private var defaultTopMargin: Int = 0
    private var defaultPaddingBottom: Int = 0

    override fun onFinishInflate() {
        super.onFinishInflate()
        titleView = findViewById(R.id.share_title)
        iconView = findViewById(R.id.share_icon)
        guideView = findViewById(R.id.share_guide)
        val titleParams = titleView.layoutParams as MarginLayoutParams
        // Captured once, so a view that showed a multi-line title can return to its inflated
        // spacing when it later shows a single-line one.
        defaultTopMargin = titleParams.topMargin
        defaultPaddingBottom = paddingBottom
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val titleParams = titleView.layoutParams as MarginLayoutParams

        if (titleView.lineCount > 1) {
            // 标题多行时去掉上边距并缩小底部内边距
            titleParams.topMargin = ResourcesUtils.dpToPx(0)
            setPadding(paddingLeft, paddingTop, paddingRight, ResourcesUtils.dpToPx(4))
        } else {
            titleParams.topMargin = defaultTopMargin
            setPadding(paddingLeft, paddingTop, paddingRight, defaultPaddingBottom)
        }
        // A second pass is needed because the margin and padding changed after the first
        // measurement.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
