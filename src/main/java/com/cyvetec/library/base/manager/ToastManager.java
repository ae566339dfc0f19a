package com.cyvetec.library.base.manager;

import android.text.TextUtils;
import android.widget.Toast;

import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.ThreadPoolUtils;

/**
 * Shows toasts from any thread, through the app's {@link IToastAdapter} when one is set.
 */
public class ToastManager {

    /**
     * Read once per toast on the main thread; when null, a plain system Toast is shown.
     */
    private static IToastAdapter sAdapter;

    public static void setAdapter(IToastAdapter adapter) {
        sAdapter = adapter;
    }

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    /** Shows msg for Toast.LENGTH_SHORT or LENGTH_LONG; empty messages are not shown. */
    public static void show(final String msg, final int duration) {
        // Null and empty messages return before any thread switch.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Toasts need a looper thread, so every caller is moved onto the main thread.
        ThreadPoolUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                IToastAdapter adapter = sAdapter;
                if (adapter != null) {
                    adapter.show(msg, duration);
                } else {
                    Toast.makeText(Global.getContext(), msg, duration).show();
                }
            }
        });
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showToast(String msg, int duration) {
        show(msg, duration);
    }

    public static void showToastWithDuration(String msg, int duration) {
        show(msg, duration);
    }
}
