/*
 * Infers whether the soft keyboard is showing from this layout's bottom edge. The first layout
 * records its bottom as the tallest seen and fires onLayoutReady; later layouts raise that maximum
 * if the view grows. A bottom below the maximum reports onKeyboardShown, and a return to the
 * maximum after that reports onKeyboardHidden.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeyboardLayout extends RelativeLayout {

    private boolean hasLaidOut, keyboardVisible;
    private int maxHeight;
    private OnKeyboardAddChangeListener keyboardListener;

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置键盘状态监听器
     *
     * @param listener
     */
    public void setOnKeyBoardStateListener(OnKeyboardAddChangeListener listener) {
        keyboardListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (!hasLaidOut) {
            hasLaidOut = true;
            maxHeight = b;
            // The listener must be set before the first layout to receive this call.
            if (keyboardListener != null)
                keyboardListener.onLayoutReady();
        } else {
            maxHeight = maxHeight < b ? b : maxHeight;
        }

        // This fires on every layout while the view is shrunk, not just on the change. With a
        // maximum of 1920 and b at 1100, each pass reports shown again.
        if (hasLaidOut && maxHeight > b) {
            keyboardVisible = true;
            if (keyboardListener != null) {
                keyboardListener.onKeyboardShown();
            }
        }

        if (hasLaidOut && keyboardVisible && maxHeight == b) {
            keyboardVisible = false;
            if (keyboardListener != null) {
                keyboardListener.onKeyboardHidden();
            }
        }
    }

    public interface OnKeyboardAddChangeListener {
        void onLayoutReady();

        void onKeyboardShown();

        void onKeyboardHidden();
    }
}
