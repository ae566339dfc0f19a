/*
 * Double back-press to exit. The first press shows a toast and records the time; a second press
 * within 2000 ms returns true. getInstance creates a new object on each call, so the timing state
 * belongs to the instance the caller keeps.
 */
package com.cyvetec.utils;

import android.app.Activity;

import com.dordero.asia.fareast.R;
import com.cyvetec.library.businessbase.util.UIUtil;

/**
 * 按两次返回键退出应用
 */
public final class BackPressedHelper {
    public static BackPressedHelper getInstance() {
        return new BackPressedHelper();
    }

    private BackPressedHelper() {
    }

    private long lastBackPressTime = 0;

    public void reset() {
        this.lastBackPressTime = 0;
    }

    public boolean onBackPressed(Activity activity) {
        // With lastBackPressTime at 0 the difference is the full epoch time, so a fresh press
        // always toasts. Example: a press at t and another at t+1500 returns true, while t+2500
        // toasts again.
        if (System.currentTimeMillis() - lastBackPressTime <= 2000) {
            // Clears the time so the press after an exit signal starts a new cycle.
            lastBackPressTime = 0;
            return true;
        } else {
            lastBackPressTime = System.currentTimeMillis();
            UIUtil.showToastResId(activity, R.string.toast_app_exit);
            return false;
        }
    }
}
