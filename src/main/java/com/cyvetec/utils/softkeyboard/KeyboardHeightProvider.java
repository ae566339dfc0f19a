/*
 * Measures the soft keyboard's height with a zero-width, full-height PopupWindow whose window
 * resizes when the keyboard opens. Each global layout of the popup's content compares the screen
 * height with the bottom of the visible display frame and zeroes gaps up to 100 dp. It then
 * updates KKSoftKeyboardHelper's visibility flag and passes the height and orientation to the
 * observer. Callers construct it with an activity, set an observer, call showAtAnchor once the
 * content view is attached, and call release to drop the observer and dismiss the popup.
 */
package com.cyvetec.utils.softkeyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cyvetec.library.base.utils.ErrorReporter;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.base.utils.ScreenUtils;
import com.cyvetec.library.businessbase.R;
import com.cyvetec.library.businessbase.util.StatusBarUtil;
import com.cyvetec.library.view.exposure.aop.ViewExposureAop;

public class KeyboardHeightProvider extends PopupWindow {
    private KeyboardHeightObserver observer;
    private View contentView;
    private View anchorView;
    private Activity activity;

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflator = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contentView = inflator.inflate(R.layout.keyboard_popup_window, null, false);
        setContentView(contentView);
        StatusBarUtil.setStatusBarMode(activity, 0);
        // ADJUST_RESIZE with INPUT_METHOD_NEEDED lets the popup's window shrink above the
        // keyboard, which moves the visible frame's bottom that updateKeyboardHeight reads.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        anchorView = ViewExposureAop.findExposureView(activity, android.R.id.content, "com.cyvetec.utils.softkeyboard.KeyboardHeightProvider : <init> : (Landroid/app/Activity;)V");
        // Zero width keeps the popup from covering content, while the MATCH_PARENT height lets its
        // frame span the screen.
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (contentView != null) {
                    updateKeyboardHeight();
                }
            }
        });
        // Resets the shared flag so no earlier true value survives until the first layout pass.
        KKSoftKeyboardHelper.setKeyboardVisible(false);
    }

    public void showAtAnchor() {
        try {
            // A popup can only be shown against an attached window, so this waits for the anchor's
            // window token and skips a second show while one is up.
            if (!isShowing() && anchorView.getWindowToken() != null) {
                setBackgroundDrawable(new ColorDrawable(0));
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().handle(e);
        }

    }

    public void release() {
        // Cleared before dismiss so later layout passes no longer reach the old observer.
        observer = null;
        dismiss();
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    private int getScreenOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    private void updateKeyboardHeight() {
        int screenHeight = ScreenUtils.getScreenHeight();
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        int orientation = getScreenOrientation();
        // Example: a 2400 px screen with the frame ending at 1500 gives 900; at density 3 the 300
        // px threshold keeps it, while a 100 px gap becomes 0.
        int keyboardHeight = screenHeight - rect.bottom;
        int threshold = Math.round(ResourcesUtils.dpToPx(100));
        if (keyboardHeight <= threshold) {
            keyboardHeight = 0;
        }
        dispatchKeyboardHeight(keyboardHeight, orientation);
    }

    private void dispatchKeyboardHeight(int keyboardHeight, int orientation) {
        KKSoftKeyboardHelper.setKeyboardVisible(keyboardHeight != 0);
        if (observer != null) {
            observer.onKeyboardHeightChanged(keyboardHeight, orientation);
        }
    }


}
