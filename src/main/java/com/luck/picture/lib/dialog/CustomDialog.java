package com.luck.picture.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog showing the given layout at the given size, anchored to the bottom of the screen.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int width, int height, int layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        // Without a window, the size and position come from the style alone.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Width and height are in pixels, or a WindowManager.LayoutParams constant such as
            // MATCH_PARENT.
            params.width = width;
            params.height = height;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }
}
