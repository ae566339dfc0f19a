package com.luck.picture.lib.tools;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Switches the status bar icons to dark (for light backgrounds) or back.
 */
public class LightStatusBarUtils {

    public static void setLightStatusBar(Activity activity, boolean dark) {
        // The light status bar flag exists only from Android 6.0 (API 23) on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Visibility flags already set are kept; only this one bit changes.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
