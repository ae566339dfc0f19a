/*
 * A highlighted phrase identified by its matchText and style, with an optional click action. Two
 * instances are equal when both text and style match, so the listener plays no part in equality or
 * hashing.
 */
package com.cyvetec.library.ui.view.socialview

/**
 * 高亮文本信息
 */
class HighlightText(override val matchText: String,
                    override val style: HighlightTextStyle,
                    var onClickListener: (() -> Unit)? = null) : IHighlightText {

    override val clickable: Boolean
        get() = (onClickListener != null)

    override fun onClick() {
        onClickListener?.invoke()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means a subclass instance never equals a plain HighlightText.
        if (javaClass != other?.javaClass) return false

        other as HighlightText

        if (matchText != other.matchText) return false
        if (style != other.style) return false

        return true
    }

    override fun hashCode(): Int {
        var result = matchText.hashCode()
        result = 31 * result + style.hashCode()
        return result
    }

    /**
     * A blank matchText gives nothing to highlight, so it is invalid.
     */
    fun isValid(): Boolean {
        return !matchText.isBlank()
    }
}
