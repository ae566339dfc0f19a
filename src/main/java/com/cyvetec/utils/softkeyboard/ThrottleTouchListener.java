/*
 * Touch listener that fires onThrottledClick on ACTION_UP only when more than 300 ms have passed
 * since the last fired one; it always returns false, so the view still handles every touch.
 */
package com.cyvetec.utils.softkeyboard;

import android.view.MotionEvent;
import android.view.View;

public abstract class ThrottleTouchListener implements View.OnTouchListener {
    public abstract void onThrottledClick();
    private long lastClickTime = 0;
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        long clickTime = System.currentTimeMillis();
        long time = clickTime - lastClickTime;

        if (event.getAction() == MotionEvent.ACTION_UP && time > 300L) {
            onThrottledClick();
            lastClickTime = clickTime;
        }
        return false;
    }
}
