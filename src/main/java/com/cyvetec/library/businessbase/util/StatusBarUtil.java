/*
 * Sets up an Activity window's status bar by numeric mode and reports notch and safe-area sizes.
 * hasNotch picks a vendor check through RomChecker and combines it with NotchUtil.hasCutout.
 * getNotchAreaData and getSafeAreaData use hasNotch to choose between NotchUtil's rotated inset
 * rects and the status bar height. Modes -1 and 0 also call applyCutoutMode, which on API 28+ lets
 * a notched window lay out into the short-edge cutout.
 */
package com.cyvetec.library.businessbase.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.rom.RomChecker;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.base.utils.ScreenUtils;
import com.cyvetec.library.ui.R;

/**
 * 功能描述：状态栏工具类
 */
public final class StatusBarUtil {
    /**
     * Resolved once at class initialization, so Global.getContext() must already be usable when
     * StatusBarUtil is first touched.
     */
    private final static int defaultStatusBarColor = ResourcesUtils.getColor(Global.getContext(), R.color.color_black_30);

    /**
     * 沉浸模式 -1
     * 清除全屏 -2
     * 显示状态栏 1
     * 透明状态栏 0
     * 黑色状态栏 10
     *
     * @param activity
     * @param mode
     */
    public static void setStatusBarMode(Activity activity, int mode) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // Modes without a case leave the window untouched.
        switch (mode) {
            // 沉浸模式 -1
            case -1:
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                ScreenUtils.setStatusBarColor(activity, defaultStatusBarColor);
                // Hides the status bar through system UI flags, not through the FLAG_FULLSCREEN
                // window flag.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
                applyCutoutMode(activity);
                break;
            case -2:
                // Like mode 1 but without the API 19–20 translucent flag: fullscreen and no-limits
                // window flags are cleared and system UI visibility is reset.
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                break;
            // 显示状态栏 1
            case 1:
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                // FLAG_TRANSLUCENT_STATUS is added only on API 19 and 20; from API 21 on, this
                // mode sets no status bar colour.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                break;
            // 透明状态栏 0
            case 0:
                // Only FLAG_FULLSCREEN is cleared here, so a FLAG_LAYOUT_NO_LIMITS set earlier
                // stays.
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                applyTranslucentStatusBar(activity);
                applyCutoutMode(activity);
                break;
            // 黑色状态栏 10
            case 10:
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Mode 10 is mode 1 plus an opaque black status bar on API 21+.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    window.setStatusBarColor(Color.BLACK);

                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                break;
        }

    }


    /**
     * 判断当前Activity的Window是否正处于非全屏模式
     *
     * @param context
     * @return
     */
    public static boolean isStatusBarVisible(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.getWindow() != null) {
                WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                if (attrs != null) {
                    // Only the FLAG_FULLSCREEN window flag is read; the system UI flags that mode
                    // -1 uses to hide the bar are not consulted.
                    return (attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != WindowManager.LayoutParams.FLAG_FULLSCREEN;
                }
            }
        }

        return true;
    }

    /**
     * 是否是刘海屏
     *
     * @param activity
     * @return
     */
    public static boolean hasNotch(Activity activity) {
        return hasNotch(activity, false);
    }

    /**
     * 是否是刘海屏，无法识别的机型返回 defaultValue
     */
    public static boolean hasNotch(Activity activity, boolean defaultValue) {
        // The first matching RomChecker test decides; hasCutout runs first, and the vendor check
        // runs only if it is false. A ROM matching none of the four tests gets defaultValue
        // without any check, even on API 28+ with a cutout.
        boolean ret = defaultValue;
        if (RomChecker.Companion.isXiaomi()) {
            ret = NotchUtil.hasCutout(activity) || NotchUtil.hasNotchXiaomi(activity);
        } else if (RomChecker.Companion.isHuawei()) {
            ret = NotchUtil.hasCutout(activity) || NotchUtil.hasNotchHuawei(activity);
        } else if (RomChecker.Companion.isOppo()) {
            ret = NotchUtil.hasCutout(activity) || NotchUtil.hasNotchOppo(activity);
        } else if (RomChecker.Companion.isVivo()) {
            ret = NotchUtil.hasCutout(activity) || NotchUtil.hasNotchVivo(activity);
        }
        return ret;
    }

    /**
     * 获取刘海屏区域信息,横屏看
     *
     * @param act
     * @return
     */
    public static NotchUtil.DisplayAreaData getNotchAreaData(Activity act) {
        NotchUtil.DisplayAreaData areaData = new NotchUtil.DisplayAreaData();
        // A notched window uses the landscape rect; otherwise only top is set, to the status bar
        // height when the bar is visible.
        if (hasNotch(act)) {
            RectF rect = NotchUtil.getNotchRectLandscape(act);//高度
            areaData.left = (int) rect.left;
            areaData.right = (int) rect.right;
            areaData.bottom = (int) rect.bottom;
            areaData.top = (int) rect.top;
        } else {
            areaData.left = 0;
            areaData.top = isStatusBarVisible(act) ? ScreenUtils.getStatusBarHeight(act) : 0;//如果有状态栏
            areaData.right = 0;
            areaData.bottom = 0;
        }
        return areaData;
    }

    /**
     * 获取刘海屏区域信息,竖屏看
     *
     * @param act
     * @return
     */
    public static NotchUtil.DisplayAreaData getSafeAreaData(Activity act) {
        NotchUtil.DisplayAreaData areaData = new NotchUtil.DisplayAreaData();
        if (hasNotch(act)) {
            RectF rect = NotchUtil.getNotchRectPortrait(act);//高度
            areaData.left = (int) rect.left;
            areaData.right = (int) rect.right;
            areaData.bottom = (int) rect.bottom;
            areaData.top = (int) rect.top;
        }
        // Runs after the notch branch, so top always ends up as the status bar height or 0, and
        // only left, right and bottom come from the portrait rect; a top inset of 80 yields left
        // 80, with top set to the status bar height.
        areaData.top = isStatusBarVisible(act) ? ScreenUtils.getStatusBarHeight(act) : 0;//如果有状态栏
        return areaData;
    }

    //沉浸状态栏
    private static void applyTranslucentStatusBar(Activity activity) {
        if (activity == null) return;
        // API 19–20 ORs FLAG_TRANSLUCENT_STATUS into the attributes object; API 21+ lays content
        // behind a transparent status bar instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            WindowManager.LayoutParams localLayoutParams = activity.getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // setSystemUiVisibility replaces the whole value, so flags set earlier on the decor
            // view are dropped.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private static void applyCutoutMode(Activity activity) {
        // Uses hasNotch with its false default, so ROMs outside the four vendor tests never get
        // the cutout mode.
        if (!hasNotch(activity)) {
            return;
        }
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The changed attributes take effect through setAttributes.
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(layoutParams);
        }
    }
}
