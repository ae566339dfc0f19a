/*
 * Shows and hides the soft keyboard for a view and detects whether it is on screen by comparing a
 * view's height with the window's visible display frame. showSoftKeyboard funnels into
 * showSoftKeyboardDelayed, which focuses the EditText before asking the input method service to
 * show input. addKeyboardVisibilityListener attaches a global-layout listener that reports only
 * state changes. That listener is removed when the caller's listener returns true or when the
 * activity is destroyed. The static keyboardVisible flag is only stored here;
 * KeyboardHeightProvider writes it on each height dispatch and getKeyboardVisible reads it back.
 */
package com.cyvetec.utils.softkeyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cyvetec.library.base.listener.KKActivityLifecycleCallbacks;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.businessbase.util.KKKotlinExtKt;

public class KKSoftKeyboardHelper {
    /**
     * Shared by all callers in the process; holds the last value passed to setKeyboardVisible and
     * starts false.
     */
    private static boolean keyboardVisible;

    public static void showSoftKeyboard(EditText editText, boolean isDelay) {
        long delay = 0;
        if (isDelay) {
            // A requested delay is fixed at 200 ms; otherwise 0 makes showSoftKeyboardDelayed show
            // the keyboard at once.
            delay = 200;
        }
        showSoftKeyboardDelayed(editText, (int) delay);
    }


    public static void showSoftKeyboardDelayed(final EditText editText, int delayMillis) {
        if (editText == null) {
            return;
        }
        // The input method shows only for a focused view, so a refused focus request ends the call
        // with nothing shown.
        boolean result = editText.requestFocus();
        if (!result) {
            return;
        }
        if (delayMillis > 0) {
            // Posting through the view runs the show request on its UI thread after the delay,
            // using the EditText captured here.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager keyboard = (InputMethodManager) editText.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (keyboard == null) {
                        return;
                    }
                    keyboard.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }, delayMillis);

        } else {
            InputMethodManager keyboard = (InputMethodManager) editText.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (keyboard == null) {
                return;
            }
            keyboard.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static boolean hideSoftKeyboard(View view) {
        if (view == null) {
            return false;
        }
        InputMethodManager keyboard = (InputMethodManager) view.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (keyboard == null) {
            return false;
        }
        // Returns whatever the input method manager reports; HIDE_NOT_ALWAYS leaves a keyboard
        // opened with SHOW_FORCED in place.
        return keyboard.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public interface KeyboardVisibilityEventListener {
        /**
         * Returning true unregisters the layout listener right after this notification, so the
         * callback can be made one-shot.
         */
        boolean onVisibilityChanged(boolean keyboardVisible, int keyboardHeight);
    }

    public static void addKeyboardVisibilityListener(final Activity activity, final KeyboardVisibilityEventListener listener) {
        if (activity == null) {
            return;
        }
        if (listener == null) {
            return;
        }
        final View content = KKKotlinExtKt.getContentView(activity);
        final ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visibleRect = new Rect();
            // 100 dp converted to pixels; a gap between the content view's height and the visible
            // frame's bottom larger than this counts as a keyboard. At density 3 the threshold is
            // 300 px, so a 900 px gap reports visible with height 900.
            private final int visibilityThreshold = Math.round(ResourcesUtils.dpToPx(100));
            private boolean lastVisible = false;

            @Override
            public void onGlobalLayout() {

                content.getWindowVisibleDisplayFrame(visibleRect);
                int keyBoardHeight = content.getHeight() - visibleRect.bottom;
                boolean isVisible = keyBoardHeight > visibilityThreshold;

                // lastVisible starts false, so nothing is reported until the keyboard first
                // appears, and repeated layouts in the same state are ignored.
                if (isVisible == lastVisible) {
                    return;
                }
                lastVisible = isVisible;
                if (listener.onVisibilityChanged(isVisible, keyBoardHeight)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }

        };
        content.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        // Registers lifecycle callbacks bound to this activity so the layout listener is taken off
        // the content view on destruction, even if the caller's listener never returned true.
        activity.getApplication().registerActivityLifecycleCallbacks(new KKActivityLifecycleCallbacks(activity) {
            @Override
            protected void onDestroyed() {
                if (content == null) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    content.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
                } else {
                    content.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
                }
            }
        });
    }


    public static boolean isKeyboardShowing(Activity activity) {
        Rect r = new Rect();
        View activityRoot = KKKotlinExtKt.getContentView(activity);
        int visibilityThreshold = Math.round(ResourcesUtils.dpToPx(100));
        activityRoot.getWindowVisibleDisplayFrame(r);
        // Unlike the listener above, this subtracts the visible frame's height from the root
        // view's height, so any area outside the frame also adds to the difference before it is
        // compared with 100 dp.
        int heightDiff = activityRoot.getRootView().getHeight() - (r.height());
        return heightDiff > visibilityThreshold;
    }

    public static boolean getKeyboardVisible() {
        return keyboardVisible;
    }

    public static void setKeyboardVisible(boolean keyboardVisible2) {
        // Writes only when the value changes; nothing is notified either way.
        if (keyboardVisible != keyboardVisible2) {
            KKSoftKeyboardHelper.keyboardVisible = keyboardVisible2;
        }
    }
}
