/*
 * A TextView that, once measured, cuts text running past maxLines so the last allowed line ends
 * with ellipsizeText and, when a tail picture resource is set, a placeholder carrying a
 * TailImageSpan. setText stores the undecorated text in fullText and appends the picture
 * placeholder. onMeasure then calls resetText, which lays the text out with StaticLayout, trims
 * the last line and sets the decorated text again. Decorations are recognised by their span types
 * at the end of the text, and endSize uses them so setText skips re-recording text this class
 * built itself. onTextFolded runs after each fold.
 */
package com.cyvetec.library.ui.view

import android.content.Context
import android.os.Build
import android.text.Layout
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import com.cyvetec.library.ui.R

/**
 * 超出最大行数时在末尾折叠，并追加折叠文本与可选的尾部图标的 TextView
 */
open class TailTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(
    context,
    attributeSet,
    defStyleAttr
) {
    /**
     * Undecorated text from the last outside setText call; resetText rebuilds the folded text from
     * this rather than from the displayed text.
     */
    private var fullText: CharSequence? = null

    /**
     * Drawable resource for the tail picture; any value of 0 or below turns the picture off (see
     * isEndWithPic).
     */
    private var tailPicRes: Int = 0

    var ellipsizeText: CharSequence = ""

    var onTextFolded: () -> Unit = {}

    /**
     * Copies of the last setLineSpacing arguments, read below API 16, where TextView has no
     * getters for line spacing.
     */
    private var recordedLineSpacingMultiplier = 1f

    private var recordedLineSpacingExtra = 0f

    /**
     * The maxLines getter exists only from API 16, so older versions go through TextViewCompat.
     */
    private val compatibleMaxLines: Int
        get() = if (Build.VERSION.SDK_INT >= 16) this.maxLines else TextViewCompat.getMaxLines(this)

    private val compatibleLineSpacingMultiplier: Float
        get() = if (Build.VERSION.SDK_INT >= 16) this.lineSpacingMultiplier else this.recordedLineSpacingMultiplier

    private val compatibleLineSpacingExtra: Float
        get() = if (Build.VERSION.SDK_INT >= 16) this.lineSpacingExtra else this.recordedLineSpacingExtra

    private val isEndWithPic: Boolean
        get() = tailPicRes > 0

    /**
     * Returns fullText, falling back to the displayed text when fullText is null or empty.
     */
    val originalText: CharSequence
        get() {
            var tempText = fullText ?: ""
            if (tempText.isEmpty()) {
                tempText = text ?: ""
            }
            return tempText
        }

    /**
     * Counts the trailing decoration characters: 3 when the last three characters hold a
     * TailImageSpan, plus 3 when hasEllipsized is true. For example, folded text with a picture
     * gives 6, and plain unfolded text gives 0.
     */
    val endSize: Int
        get() {
            val text = text
            return if (text is Spanned) {
                var endPicSize = 0
                if (isEndWithPic && text.length >= PIC_END_HOLDER_LENGTH) {
                    val imageSpan =
                        text.getSpans(
                            text.length - PIC_END_HOLDER_LENGTH,
                            text.length,
                            TailImageSpan::class.java
                        )
                    endPicSize = if (imageSpan.isNullOrEmpty()) 0 else PIC_END_HOLDER_LENGTH
                }
                endPicSize + if (hasEllipsized()) 3 else 0
            } else 0
        }

    init {
        // Reads ellipsizeText from XML and falls back to DEFAULT_ELLIPSIZE; the TypedArray has to
        // be recycled after reading.
        val a = context.obtainStyledAttributes(attributeSet, R.styleable.TailTextView)
        ellipsizeText = a.getString(R.styleable.TailTextView_ellipsizeText) ?: DEFAULT_ELLIPSIZE
        a.recycle()
    }

    /**
     * 是否已经被折叠
     *
     * @return 折叠标识
     */
    private fun hasEllipsized(): Boolean {
        val text = text
        if (text !is Spanned) return false
        // Looks for a TailEllipsizeSpan in the ellipsizeText-long window just before the picture
        // placeholder, or at the very end when there is no picture. Text shorter than that window
        // counts as not folded.
        val ellipsizeSpan =
            if (isEndWithPic) {
                if (text.length >= PIC_END_HOLDER_LENGTH + ellipsizeText.length)
                    text.getSpans(text.length - PIC_END_HOLDER_LENGTH - ellipsizeText.length, text.length, TailEllipsizeSpan::class.java)
                else null
            } else if (text.length > ellipsizeText.length) text.getSpans(text.length - ellipsizeText.length, text.length, TailEllipsizeSpan::class.java)
            else null
        return !ellipsizeSpan.isNullOrEmpty()
    }

    /**
     * The resource is set first so that the setText call below already appends the picture
     * placeholder.
     */
    fun setTextWithPic(text: CharSequence, picRes: Int) {
        setEndPicRes(picRes)
        setText(text)
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        // Text that already ends in a placeholder or an ellipsis was built here (by the nested
        // call below or by resetText), so fullText keeps the undecorated version.
        if (endSize > 0) return
        val tempText: CharSequence = (text ?: "")
        if (isEndWithPic) {
            fullText = tempText
            // This nested call reaches the endSize check with a trailing TailImageSpan and returns
            // there, so the recursion stops after one level.
            setText(
                SpannableStringBuilder(tempText).apply {
                    append(createEndPicSpannableString())
                },
                BufferType.SPANNABLE
            )
        } else fullText = text
    }

    fun setEndPicRes(picRes: Int) {
        this.tailPicRes = picRes
    }

    /**
     * Records the values for the compatible line-spacing getters before passing them on.
     */
    override fun setLineSpacing(add: Float, mult: Float) {
        this.recordedLineSpacingExtra = add
        this.recordedLineSpacingMultiplier = mult
        super.setLineSpacing(add, mult)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Folding needs measuredWidth, so it runs only after the view has been measured.
        resetText()
    }

    /**
     * Builds a StaticLayout with the view's paint and line spacing so its line breaks follow that
     * paint and spacing; width defaults to the content width inside the horizontal padding.
     */
    private fun makeTextLayout(
        text: CharSequence,
        start: Int = 0,
        end: Int = text.length,
        width: Int = measuredWidth - paddingLeft - paddingRight
    ): Layout {
        return StaticLayout(
            text,
            start,
            end,
            paint,
            width,
            Layout.Alignment.ALIGN_NORMAL,
            compatibleLineSpacingMultiplier,
            compatibleLineSpacingExtra,
            true
        )
    }

    private fun resetText() {
        if (compatibleMaxLines > 0) {
            val fullText = this.text ?: ""
            // Already folded text is left alone, which also stops the setText call below from
            // starting a second fold on the next measure.
            val hasEllipsized = hasEllipsized()
            if (!hasEllipsized) {
                // Measured at the content width, with padding subtracted, to learn whether the
                // text exceeds maxLines.
                val layout = makeTextLayout(fullText, 0, fullText.length)
                if (layout.lineCount > compatibleMaxLines) {
                    // The layout was measured on the displayed text, but trimming starts from
                    // fullText; the offsets match because the picture placeholder is only ever
                    // appended after the body.
                    val spannableText = SpannableStringBuilder(this@TailTextView.fullText)

                    val lastLineBegin =
                        if (compatibleMaxLines >= 2) layout.getLineEnd(compatibleMaxLines - 2) else 0
                    // 折叠文本与尾部图标共同占用的宽度
                    var ellipsizeWidth = paint.measureText(ellipsizeText.toString()).toInt()
                    val picSpan = createEndPicSpannableString()
                    // The picture's width is added so that the kept text, the ellipsis and the
                    // picture all fit on the last line together.
                    if (isEndWithPic) {
                        val spans =
                            picSpan.getSpans(
                                0,
                                PIC_END_HOLDER_LENGTH,
                                TailImageSpan::class.java
                            )
                        val imageSpan = spans?.firstOrNull()
                        if (imageSpan != null) {
                            ellipsizeWidth += imageSpan.getSize(
                                paint,
                                spannableText,
                                0,
                                PIC_END_HOLDER_LENGTH,
                                null
                            )
                        }
                    }
                    // 最后一行只保留去掉折叠部分宽度后能放下的文字
                    spannableText.delete(
                        makeTextLayout(
                            spannableText,
                            lastLineBegin,
                            spannableText.length,
                            measuredWidth - paddingLeft - paddingRight - ellipsizeWidth
                        ).getLineEnd(0),
                        spannableText.length
                    )
                    // The TailEllipsizeSpan on the appended ellipsis is what lets hasEllipsized
                    // and endSize recognise the folded state later.
                    spannableText.append(createEllipsizeSpannableString())
                    if (isEndWithPic) {
                        spannableText.append(picSpan)
                    }
                    // endSize is now positive, so setText leaves fullText unchanged and only
                    // displays the folded text.
                    setText(spannableText, BufferType.SPANNABLE)
                    onTextFolded()
                }
            }
        }
    }

    /**
     * Wraps the whole placeholder in a TailImageSpan for tailPicRes; each call creates a new span.
     */
    private fun createEndPicSpannableString(): SpannableString {
        return SpannableString(PIC_END_HOLDER_STRING).also {
            it.setSpan(
                TailImageSpan(context, tailPicRes),
                0,
                PIC_END_HOLDER_LENGTH,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Marks the whole ellipsizeText with a TailEllipsizeSpan, which is how the folded state is
     * detected.
     */
    private fun createEllipsizeSpannableString(): SpannableString {
        return SpannableString(ellipsizeText).apply {
            setSpan(
                TailEllipsizeSpan(),
                0,
                ellipsizeText.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }

    companion object {

        private const val DEFAULT_ELLIPSIZE = ""
        const val NORMAL_ELLIPSIZE = "…   "
        private const val ILLEGAL_MAX_LINE = 0
        private const val PIC_END_HOLDER_STRING = "   "
        /**
         * Must equal the length of PIC_END_HOLDER_STRING; endSize, hasEllipsized and resetText use
         * it to find the placeholder.
         */
        private const val PIC_END_HOLDER_LENGTH = 3
    }
}
