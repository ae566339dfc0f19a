/*
 * Shows a toast through KKToast, catching any exception from building or showing it and printing
 * its stack trace.
 */
package com.cyvetec.comic.ui.view;

import com.cyvetec.library.ui.toast.KKToast;

public class SafeToast {
    /**
     * 显示Toast
     */
    public static void show(String text, int duration) {
        try {
            KKToast.makeTextWithDuration(text, duration).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
