/*
 * Highlights and fires the ClickableSpan under the finger, then passes every event to Touch for
 * normal scrolling. On DOWN it maps the touch to a text offset, stores the spans found there,
 * selects the first span and lays a background highlight over it. The next UP clicks that span and
 * clears the selection, the highlight and the widget background. Any action other than DOWN, UP or
 * MOVE only removes the highlight and background.
 */
package com.cyvetec.comic.ui.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.BaseMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.cyvetec.client.library.comment.R;
import com.cyvetec.library.base.Global;

/**
 * <b>description</b>：点击ClickableSpan时高亮背景的movementMethod，仅实现onTouchEvent方法
 */
public class KKCircleMovementMethod extends BaseMovementMethod {
    public final String tag = KKCircleMovementMethod.class.getSimpleName();
    private static final int transparentColorRes = R.color.transparent;
    private static final int highlightColorRes = R.color.color_4990E2;
    private ClickableSpan[] clickableSpans;
    private BackgroundColorSpan highlightSpan;
    private int backgroundColor;
    private int highlightColor;
    private boolean selectable = true;


    /**
     * False after a DOWN landed on a clickable span, true after a DOWN landed elsewhere.
     */
    public boolean isSelectable() {
        return selectable;
    }

    private void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Default colours are read through the application context held by Global.
     */
    public KKCircleMovementMethod() {
        this.backgroundColor = Global.getContext().getResources().getColor(transparentColorRes);
        this.highlightColor = Global.getContext().getColor(highlightColorRes);
    }

    public KKCircleMovementMethod(int highlightColor, int backgroundColor) {
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            // Touch coordinates are relative to the view; subtracting the total padding and adding
            // the scroll offset gives layout coordinates. For example, x=60 with 12px of left
            // padding and scrollX 0 becomes 48.
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // The spans found here are kept in the field for the following UP, which clicks
            // clickableSpans[0].
            clickableSpans = buffer.getSpans(off, off, ClickableSpan.class);
            if (clickableSpans.length > 0) {
                setSelectable(false);
                Selection.setSelection(buffer, buffer.getSpanStart(clickableSpans[0]), buffer.getSpanEnd(clickableSpans[0]));
                highlightSpan = new BackgroundColorSpan(highlightColor);
                buffer.setSpan(highlightSpan, buffer.getSpanStart(clickableSpans[0]), buffer.getSpanEnd(clickableSpans[0]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                setSelectable(true);
                widget.setBackgroundColor(backgroundColor);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (clickableSpans.length > 0) {
                clickableSpans[0].onClick(widget);
                if (highlightSpan != null)
                    buffer.removeSpan(highlightSpan);
            }
            Selection.removeSelection(buffer);
            widget.setBackgroundResource(R.color.transparent);
        } else if (action == MotionEvent.ACTION_MOVE) {

        } else {
            if (highlightSpan != null)
                buffer.removeSpan(highlightSpan);
            widget.setBackgroundResource(R.color.transparent);
        }
        return Touch.onTouchEvent(widget, buffer, event);
    }
}
