/*
 * Static helpers that read colors and strings through Global, plus a reflective lookup of the
 * system status bar height in pixels.
 */
package com.cyvetec.video.player.util;

import android.content.Context;

import com.cyvetec.library.base.Global;

import java.lang.reflect.Field;

public final class UIUtil {

    public static int getColor(int color) {
        // When Global holds no Resources, 0 is returned instead of looking up the color.
        if (Global.getResources() == null) {
            return 0;
        }
        return Global.getResources().getColor(color);
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c;
        Object obj;
        Field field;
        int x;
        int statusBarHeight = 0;
        try {
            // Reads the status_bar_height dimen id from the platform's internal R class by
            // reflection. Any exception along the way is caught and printed, and the result stays
            // 0.
            c = Class.forName("com.android.internal.R$dimen");
            if (c != null) {
                obj = c.newInstance();
                field = c.getField("status_bar_height");
                if (obj != null && field != null) {
                    Object o = field.get(obj);
                    if (o != null) {
                        x = Integer.parseInt(o.toString());
                        statusBarHeight = context.getResources().getDimensionPixelSize(x);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusBarHeight;
    }

    public static String getString(int stringResId) {
        return Global.getContext().getString(stringResId);

    }

}
