/*
 * Compound view that shows a short tag followed by a description whose first line starts to the
 * right of the tag. It inflates view_line_tag and adds it as its only child. setTagAndDesc sets
 * the tag text right away. It then posts a delayed task that reads the tag's laid-out width and
 * sets the description with a first-line leading margin of that width plus 4 dp, so later lines
 * wrap back under the tag. The tag background and the description line limit are set through
 * separate setters that can be called in any order.
 */
package com.cyvetec.comic.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.LeadingMarginSpan
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.library.businessbase.util.bindView
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.businessbase.util.UIUtil

/*
 * 首行带有 TAG 的文本控件
 *
 */
class LineTagTextView : RelativeLayout {
    /**
     * Last description accepted by setTagAndDesc. The delayed task reads this field when it runs,
     * so a second call made before the task fires replaces the text that ends up shown.
     */
    var descChar: CharSequence? = null
    private val logTag = "LineTagTextView"

    private val tagView: TextView by bindView(R.id.tag)
    private val descView: TextView by bindView(R.id.desc)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // Inflating with a null root and then adding the result means the root's layout params are
        // resolved only when it is added to this RelativeLayout.
        addView(View.inflate(context, R.layout.view_line_tag, null))
    }

    /**
     * 带圆角、描边、背景的 tag
     *
     * @param strokeColor 描边色
     * @param fillColor 填充色
     * @param strokeWidth 描边宽度
     * @param cornerRadius 圆角半径
     */
    fun setTagCornerStyle(strokeColor: Int, fillColor: Int, strokeWidth: Int, cornerRadius: Float) {
        UIUtil.setStrokeAndFillBackground(
            tagView,
            strokeColor,
            fillColor,
            strokeWidth, cornerRadius
        )
    }

    fun setStyle(textStyle: Drawable?) {
        // A null drawable keeps the current tag background instead of clearing it.
        if (textStyle != null) tagView.background = textStyle
    }

    /**
     * 设置 tag 和 内容
     */
    fun setTagAndDesc(tag: CharSequence?, desc: CharSequence?) {
        // If either argument is null or empty nothing changes, so the previously shown tag and
        // description stay as they were.
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(desc)) {
            tagView.text = tag
            this.descChar = desc
            // 等 tag 完成测量后，按其宽度缩进内容首行
            tagView.postDelayed({
                if (descChar == null || descView == null) return@postDelayed
                // Example: a tag 60 px wide on a screen where 4 dp is 8 px gives a 68 px
                // first-line indent.
                val indent = tagView.width + dp2px(4)
                descView.text = buildIndentedText(indent, descChar!!)
            }, 30)
        }
    }

    /**
     * LeadingMarginSpan.Standard(indent, 0) shifts only the first line by indent and starts every
     * following line at 0. The span covers the whole content.
     */
    private fun buildIndentedText(indent: Int, content: CharSequence): SpannableString? {
        val spanableInfo =
            SpannableString(content)
        spanableInfo.setSpan(
            LeadingMarginSpan.Standard(
                indent,
                0
            ), 0, content.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spanableInfo
    }

    fun setTextMaxLine(maxLine: Int) {
        // Zero or negative values return early and leave the current line settings untouched.
        if (maxLine <= 0) return
        // A value of 1 switches to single-line mode and any larger value to multi-line. maxLines
        // then caps the count, and overflowing text ends with an ellipsis.
        descView.setSingleLine(maxLine == 1)
        descView.maxLines = maxLine
        descView.ellipsize = TextUtils.TruncateAt.END
    }
}
