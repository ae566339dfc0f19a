/*
 * Maps a view to its on-screen rectangle and tests whether a touch falls inside it. The event's
 * raw screen coordinates are compared with the view's screen location and size.
 */
package com.cyvetec.comic.infinitecomic;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * View位置相关工具
 *
 */
public class ViewUtil {

    /**
     * 获取当前View在屏幕上的范围
     *
     * @param view View
     * @return 屏幕上的范围
     */
    public static RectF getScreenBounds(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The rectangle spans from the view's screen origin across its current width and height.
        final RectF rectF = new RectF(location[0], location[1],
                location[0] + view.getWidth(), location[1] + view.getHeight());
        return rectF;
    }

    /**
     * 触摸是否在View范围之内
     *
     * @param ev   MotionEvent
     * @param view View
     * @return 触摸是否在View范围之内
     */
    public static boolean isTouchInside(MotionEvent ev, View view) {
        // A null event or a null view counts as outside.
        if (ev == null || view == null) {
            return false;
        }
        final float x = ev.getRawX();
        final float y = ev.getRawY();
        final RectF rectF = getScreenBounds(view);
        // RectF.contains includes the left and top edges and excludes the right and bottom ones; a
        // view 100 wide at x 0 accepts x from 0 up to just below 100.
        return rectF.contains(x, y);
    }
}
