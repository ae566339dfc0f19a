/*
 * Returns the width in pixels of the default display, read through the WindowManager system
 * service; getSize fills a Point and its x field is returned.
 */
package com.cyvetec.comic.ui.banner;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * 获取屏幕尺寸的工具类
 */
public class ScreenUtil {

    /**
     * 获取屏幕的宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        Point outPoint = new Point();
        windowManager.getDefaultDisplay().getSize(outPoint);
        return outPoint.x;
    }

}
