/*
 * A touch listener for a TextView that maps each down/up touch to a character offset and looks up
 * ClickableSpans there. On ACTION_DOWN over a span it schedules a long-press callback after the
 * system long-press timeout. On ACTION_UP it cancels that callback and fires the first span's
 * onClick, unless the long press already ran and a view consumed it. Touches past the end of a
 * line, or cancelled gestures, clear the pending long press. The listener returns true only for
 * events over a span, so the down event is consumed and the matching up event reaches this
 * listener.
 */
package com.cyvetec.library.ui.view.socialview

import android.text.Layout
import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.TextView
import java.lang.ref.WeakReference

/**
 * Support handle span click event which also contain highlight span.
 */
class HighlightClickableMovementMethod : View.OnTouchListener {
    /**
     * Set by the long-press callback and read on ACTION_UP to suppress the click after a handled
     * long press.
     */
    private var longClickEventConsumed = false
    /**
     * Holds the single pending long-press runnable, so it can be removed later.
     */
    private var longClickCallback: LongClickCallback? = null

    companion object {
        /**
         * Each call gives a new listener, so touch state is not shared between views.
         */
        fun getNewInstance(): HighlightClickableMovementMethod {
            return HighlightClickableMovementMethod()
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val widget = v as TextView
        // With the movement method cleared, events this listener passes on are not handled again
        // by the view's own movement method.
        widget.movementMethod = null
        val text = widget.text
        // Span lookup runs on a Spannable made from the current text, even if the view holds plain
        // text.
        val buffer = Spannable.Factory.getInstance().newSpannable(text)
        when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN -> {
                widget.run {
                    var x = event.x.toInt()
                    var y = event.y.toInt()
                    // Converts view coordinates to layout coordinates. For example, x = 50 with 10
                    // px left padding and no scroll gives 40.
                    x -= totalPaddingLeft
                    y -= totalPaddingTop
                    x += scrollX
                    y += scrollY
                    val layout = layout
                    val line = layout.getLineForVertical(y)
                    val off = layout.getOffsetForHorizontal(line, x.toFloat())

                    // Touching blank space after a line's text counts as no span and lets the
                    // event through.
                    if (isTouchEmptyArea(layout, line, off)) {
                        cancelLongPressEvent(v)
                        return false
                    }

                    val links = buffer.getSpans(off.toInt(), off.toInt(), ClickableSpan::class.java)

                    if (links.isNotEmpty()) {
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            postDelayLongPressEvent(v)
                        } else if (!longClickEventConsumed) {
                            cancelLongPressEvent(v)
                            links[0].onClick(this)
                        }
                        return true
                    }
                }
            }
            MotionEvent.ACTION_CANCEL -> cancelLongPressEvent(v)
        }
        return false
    }

    private fun isTouchEmptyArea(layout: Layout, line: Int, off: Int): Boolean {
        val lineEndOffset = layout.getLineEnd(line)
        return (off == if (line < layout.lineCount - 1) {
            lineEndOffset - 1
        } else {
            lineEndOffset
        })
    }

    private fun postDelayLongPressEvent(view: View) {
        // Removes any earlier runnable, so at most one long press is pending.
        longClickCallback?.also { view.removeCallbacks(it) }
        longClickCallback = LongClickCallback(view, this).also {
            view.postDelayed(it, ViewConfiguration.getLongPressTimeout().toLong())
        }
        longClickEventConsumed = false
    }

    private fun cancelLongPressEvent(view: View) {
        view.removeCallbacks(longClickCallback)
        longClickEventConsumed = false
        // Dropping the reference makes the next down start fresh.
        longClickCallback = null
    }

    private class LongClickCallback(
        view: View, val movementMethod: HighlightClickableMovementMethod
    ) : Runnable {
        /**
         * The pending runnable does not keep the view alive if it is removed before the timeout.
         */
        private val weakView = WeakReference(view)

        override fun run() {
            var next: View? = weakView.get() ?: return
            var eventConsumed = next?.performLongClick() ?: false
            // Walk up the parents until one of them handles the long click
            while (!eventConsumed && next?.parent is View) {
                next = next?.parent as View
                // An ancestor is asked to perform the long click only if it has a parent of its
                // own.
                if (next?.parent != null) {
                    eventConsumed = next?.performLongClick() ?: false
                }
            }
            // Written back to the listener so the following ACTION_UP can skip the click.
            movementMethod.longClickEventConsumed = eventConsumed
        }
    }
}
