/*
 * Screen metrics are read once from the global context's display metrics into static fields when
 * the class loads; nothing here reads them again. screenSize and the long/short side helpers are
 * derived from the stored width and height.
 */
package com.cyvetec.utils;

import android.content.Context;

import com.cyvetec.library.base.Global;

public class BaseClient {
    public static float density;

    public static int densityDpi;

    public static int screenWidth;

    public static int screenHeight;

    static {
        // This static block comes before the screenSize initializer in the source, so it runs
        // first and screenSize sees the filled width and height.
        Context c = Global.getContext();
        density = c.getResources().getDisplayMetrics().density;
        densityDpi = c.getResources().getDisplayMetrics().densityDpi;
        screenWidth = c.getResources().getDisplayMetrics().widthPixels;
        screenHeight = c.getResources().getDisplayMetrics().heightPixels;

    }

    // "long*short" in pixels
    public static String screenSize = screenHeight > screenWidth ? screenHeight + "*" + screenWidth : screenWidth + "*" + screenHeight;
    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getLongSide(){
        // For a 1080 by 2340 screen the long side is 2340 and the short side is 1080, whatever the
        // orientation.
        return Math.max(screenHeight,screenWidth);
    }

    public static int getShortSide(){
        return Math.min(screenHeight,screenWidth);
    }
}
