/*
 * Extends TailTextView to show mention and highlight spans, each feature backed by its own
 * HighlightViewImp and adapter once it is enabled. Every constructor installs the same touch
 * listener and the same fold callback, which places the fold arrow image into the folded text
 * through ensureLLHReference. After new text is set, notifyTextChanged must be called so that the
 * enabled adapters are told of it.
 */
package com.cyvetec.library.ui.view.socialview

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.widget.TextView
import com.cyvetec.library.ui.R
import com.cyvetec.library.ui.view.TailTextView

class SocialTextView : TailTextView {

    private var mentionUserImp: HighlightViewImp<HighlightMentionUser>? = null
    private var highlightImp: HighlightViewImp<HighlightText>? = null

    val mentionUserAdapter: HighlightAdapter<HighlightMentionUser>?
        get() = mentionUserImp?.adapter

    val highlightTextAdapter: HighlightAdapter<HighlightText>?
        get() = highlightImp?.adapter

    val mentionUserEnabled: Boolean
        get() = mentionUserImp != null

    val highlightEnabled: Boolean
        get() = highlightImp != null

    constructor(context: Context) : super(context) {
        // Each view gets its own HighlightClickableMovementMethod instance as its touch listener.
        setOnTouchListener(HighlightClickableMovementMethod.getNewInstance())

        onTextFolded = {
            // When the text is folded, the fold arrow image replaces the first space after the
            // "…" of the fold text, endSize characters from the end (3, or 6 with a tail picture).
            if (endSize > 0) ensureLLHReference().setSpan(
                ImageSpan(
                    getContext(),
                    R.drawable.ic_arrow_fold,
                    DynamicDrawableSpan.ALIGN_BOTTOM
                ),
                originText.length - endSize,
                originText.length - endSize + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Same setup as the one-argument constructor; the fold lambda is repeated in each constructor.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setOnTouchListener(HighlightClickableMovementMethod.getNewInstance())

        onTextFolded = {
            if (endSize > 0) ensureLLHReference().setSpan(
                ImageSpan(
                    getContext(),
                    R.drawable.ic_arrow_fold,
                    DynamicDrawableSpan.ALIGN_BOTTOM
                ),
                originText.length - endSize,
                originText.length - endSize + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setOnTouchListener(HighlightClickableMovementMethod.getNewInstance())

        onTextFolded = {
            if (endSize > 0) ensureLLHReference().setSpan(
                ImageSpan(
                    getContext(),
                    R.drawable.ic_arrow_fold,
                    DynamicDrawableSpan.ALIGN_BOTTOM
                ),
                originText.length - endSize,
                originText.length - endSize + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * 当前显示的（可能已折叠的）文字
     */
    private val originText: CharSequence
        get() = text ?: ""

    /**
     * 保证显示的文字是可加 Span 的，返回它
     */
    private fun ensureLLHReference(): Spannable {
        // Text that is already Spannable is returned as is, so the span lands on the displayed
        // text. Other text is copied into a SpannableString and set with the SPANNABLE buffer
        // type, which also passes the equality check in setText.
        val current = text
        if (current is Spannable) {
            return current
        }
        val spannable = SpannableString(current ?: "")
        setText(spannable, BufferType.SPANNABLE)
        // The text read back is preferred because TextView may hold its own Spannable copy; the
        // local copy is only the fallback.
        return text as? Spannable ?: spannable
    }

    /**
     * 启用"@xxx提及用户"功能
     */
    fun enableMentionUser(): SocialTextView {
        // Repeat calls keep the existing implementation and adapter.
        if (mentionUserEnabled) {
            return this
        }
        mentionUserImp = HighlightViewImp<HighlightMentionUser>(this).apply {
            this.adapter = HighlightAdapter<HighlightMentionUser>()
        }
        // Both features set the same ellipsis text, so enabling either or both gives the same
        // folded tail.
        ellipsizeText = "…   "
        return this
    }

    /**
     * 启用"高亮"功能
     */
    fun enableHighlight(): SocialTextView {
        if (highlightEnabled) {
            return this
        }
        highlightImp = HighlightViewImp<HighlightText>(this).apply {
            this.adapter = HighlightAdapter<HighlightText>()
        }
        ellipsizeText = "…   "
        return this
    }

    /**
     * 当对[SocialTextView]设置文字后需要调用本方法才能正确显示富文本
     */
    fun notifyTextChanged() {
        // The null-safe calls notify only the features that were enabled.
        mentionUserAdapter?.notifyAllChanged()
        highlightTextAdapter?.notifyAllChanged()
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // Only a call with a null buffer type and text equal in content to the current text is
        // skipped. The usual setText(CharSequence) path passes the view's own buffer type, so it
        // always goes through.
        if (type != null || !TextUtils.equals(text, getText())) {
            super.setText(text, type)
        }
    }

}
