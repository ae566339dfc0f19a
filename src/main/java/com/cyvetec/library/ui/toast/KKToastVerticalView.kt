/*
 * Lays out a toast vertically and caps the main text width after each measure: 86dp once the text
 * wraps onto several lines, otherwise its own measured width.
 */
package com.cyvetec.library.ui.toast

import android.content.Context
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.ui.R

internal class KKToastVerticalView(context: Context) : KKToastView(context) {

    override fun getLayoutId(): Int {
        return R.layout.kk_toast_vertical
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMultiLineMaxWidth(mainTextView.lineCount > 1)
    }

    private fun setMultiLineMaxWidth(multiLine: Boolean) {
        if (multiLine) {
            mainTextView.maxWidth = ResourcesUtils.dpToPx(86)
        } else {
            mainTextView.maxWidth = mainTextView.measuredWidth
        }
    }
}
