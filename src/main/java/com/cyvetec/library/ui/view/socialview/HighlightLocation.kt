/*
 * Records one highlighted range of a Spannable: its endpoints, the span that draws it, a change
 * state and the IHighlightText it stands for. applyTo puts the span on the text, clamping the
 * range to the text length; removeSelf takes it off. The span is reached through spanRef, while
 * heldSpan keeps a strong reference. isValid and the range helpers let callers test a location
 * against a selection or position before applying or dropping it.
 */
package com.cyvetec.library.ui.view.socialview

import android.text.Spannable
import android.text.Spanned
import android.text.style.CharacterStyle
import java.lang.ref.WeakReference

/**
 * 高亮内容信息
 */
data class HighlightLocation(var from: Int,
                             var to: Int,
                             var spanRef: WeakReference<CharacterStyle>,
                             var changeState: ChangeState,
                             var highlightText: IHighlightText) {

    /**
     * Of these states, only REMOVE and REMOVED are read here, and isValid treats both as invalid.
     */
    enum class ChangeState {
        KEEP,
        REMOVE,
        ADD,
        UPDATE,
        REMOVED
    }

    /**
     * The span is also held strongly, so it stays reachable while this location exists; without a
     * span, applyTo and removeSelf do nothing and isValid returns false.
     */
    constructor(from: Int, to: Int, span: CharacterStyle, changeState: ChangeState, highlightText: IHighlightText)
            : this(from, to, WeakReference<CharacterStyle>(span), changeState, highlightText)

    /**
     * Taken from spanRef at construction, so a WeakReference that is already cleared leaves this
     * null.
     */
    private var heldSpan: CharacterStyle? = spanRef.get()

    var span: CharacterStyle?
        get() = spanRef.get()
        set(value) {
            // Both references are replaced together, so span and heldSpan never point at different
            // objects.
            heldSpan = value
            spanRef = WeakReference<CharacterStyle>(value)
        }

    fun isValid(): Boolean {
        return span != null && changeState != ChangeState.REMOVE && changeState != ChangeState.REMOVED
    }

    /**
     * from and to may be stored in either order; with from=8 and to=3, low is 3 and high is 8.
     */
    val low: Int
        get() = if (from >= to) to else from

    val high: Int
        get() = if (from < to) to else from

    fun applyTo(spannable: Spannable) {
        val currentSpan = span ?: return
        // The span already covers exactly from..to, so setting it again is skipped.
        if (spannable.getSpanStart(currentSpan) == from && spannable.getSpanEnd(currentSpan) == to) {
            return
        }
        // Keep the range inside the current text
        val length = spannable.length
        // The clamped values are written back into from and to; with length 5, from=3 and to=9, to
        // becomes 5.
        if (from > length) {
            from = length
        }
        if (to > length) {
            to = length
        }
        spannable.setSpan(currentSpan, from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun removeSelf(spannable: Spannable) {
        val currentSpan = span ?: return
        spannable.removeSpan(currentSpan)
    }

    /**
     * Returns the end of the range that is closer to the given position.
     */
    fun getAnchorPosition(position: Int): Int {
        // With from=2 and to=10, position 5 gives 3-5=-2, so from; position 6 gives 4-4=0, so ties
        // go to to.
        return if (position - from - (to - position) >= 0) to else from
    }

    fun isCompletelyMatch(start: Int, end: Int): Boolean {
        // Equal in either direction, so a reversed range counts as a match.
        return (from == start && to == end) || (to == start && from == end)
    }

    fun isWrappedBy(start: Int, end: Int): Boolean {
        // True when start or end falls inside from..to inclusive; with from=4 and to=8, start=2
        // and end=5 gives true, start=2 and end=10 gives false.
        return (from <= start && to >= start) || (from <= end && to >= end)
    }

    fun contains(start: Int, end: Int): Boolean {
        // Both endpoints must lie inside from..to, boundaries included.
        return from <= start && to >= start && from <= end && to >= end
    }
}
