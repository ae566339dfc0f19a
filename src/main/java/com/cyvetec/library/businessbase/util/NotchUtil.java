/*
 * Detects display notches and reads cutout insets for an Activity. Per-vendor checks use
 * reflection on platform classes or a system-feature lookup and give false whenever the lookup
 * fails. hasCutout and getCutoutInsets read the DisplayCutout of the decor view's root window
 * insets on API 28 and later. The two rect methods rotate those insets with a Matrix and return
 * absolute values, and StatusBarUtil copies them into DisplayAreaData.
 */
package com.cyvetec.library.businessbase.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.base.utils.PackageUtils;

import java.lang.reflect.Method;

/**
 * 针对于刘海屏手机的工具类
 */
public class NotchUtil {

    /**
     * Plain holder of per-edge sizes, with Gson keys equal to the field names.
     */
    public static class DisplayAreaData {
        @SerializedName("top")
        public int top;
        @SerializedName("left")
        public int left;
        @SerializedName("right")
        public int right;
        @SerializedName("bottom")
        public int bottom;
    }

    /**
     * 华为手机
     */
    public static boolean hasNotchHuawei(Context context) {

        boolean ret = false;
        try {
            // Loads the class through the context's class loader and invokes its no-argument
            // method with the Class object as receiver. Any failure, including a null result
            // failing boolean unboxing, is logged and gives false, and the outer catch also
            // absorbs Errors.
            try {
                ClassLoader cl = context.getClassLoader();
                Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                java.lang.reflect.Method get;
                get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                ret = (boolean) (get.invoke(HwNotchSizeUtil));
            } catch (ClassNotFoundException e) {
                LogUtils.error("NotchUtil", "hasNotchInScreen ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                LogUtils.error("NotchUtil", "hasNotchInScreen NoSuchMethodException");
            } catch (Exception e) {
                LogUtils.error("NotchUtil", "hasNotchInScreen Exception");
            }
        } catch (Throwable e1) {
        }
        return ret;
    }

    /**
     * vivo手机
     */
    public static boolean hasNotchVivo(Context context) {
        boolean ret = false;
        try {
            try {
                ClassLoader cl = context.getClassLoader();
                Class ftFeature = cl.loadClass("android.util.FtFeature");
                if (ftFeature != null) {
                    Method method = ftFeature.getMethod("isFeatureSupport", int.class);
                    // The feature id is passed as a fixed int; a failure or a non-boolean result
                    // leaves ret false.
                    ret = (boolean) method.invoke(ftFeature, 0x00000020);
                }
            } catch (ClassNotFoundException e) {
                LogUtils.error("NotchUtil", "hasNotchAtVoio ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                LogUtils.error("NotchUtil", "hasNotchAtVoio NoSuchMethodException");
            } catch (Exception e) {
                LogUtils.error("NotchUtil", "hasNotchAtVoio Exception");
            }
        } catch (Throwable e1) {
        }
        return ret;
    }

    /*
     * OPPO手机
     */
    public static boolean hasNotchOppo(Context context) {
        // The context is not used; the answer comes only from PackageUtils.hasSystemFeature.
        return PackageUtils.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 小米手机
     */
    public static boolean hasNotchXiaomi(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            @SuppressLint("PrivateApi")
            Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("getInt", String.class, int.class);
            int hasNotch = (int) get.invoke(SystemProperties, "", 0);
            // Only a returned value of exactly 1 counts as a notch; the 0 default and any failure
            // give false.
            ret = hasNotch == 1;
        } catch (Exception e) {
            LogUtils.trace("NotchUtil", "hasNotchInScreenAtXiaomi Exception");
        }
        return ret;
    }

    /**
     * 获取刘海屏的rect
     *
     * @param activity 当前的activity
     */
    public static RectF getNotchRectPortrait(Activity activity) {
        RectF rect = getCutoutInsets(activity);
        int ori = activity.getResources().getConfiguration().orientation;
        // In portrait the insets are rotated 90 degrees about the origin, which moves edges and
        // makes coordinates negative, hence the Math.abs: a top inset of 80, rect (0, 80, 0, 0),
        // maps to (-80, 0, 0, 0) and comes back as left 80.
        if (ori == Configuration.ORIENTATION_PORTRAIT) {//如果实际是竖屏
            Matrix m = new Matrix();
            m.setRotate(90);//调整矩阵方向
            m.mapRect(rect);//应用矩阵
        }
        //获取每个边方向上的刘海屏高度
        return new RectF(Math.abs(rect.left), Math.abs(rect.top), Math.abs(rect.right), Math.abs(rect.bottom));
    }

    /**
     * 手机横屏
     */
    public static RectF getNotchRectLandscape(Activity activity) {
        RectF rect = getCutoutInsets(activity);
        int ori = activity.getResources().getConfiguration().orientation;
        // 0 is Configuration.ORIENTATION_UNDEFINED, so the -90 degree rotation runs only when no
        // orientation is reported; in portrait or landscape the insets are returned unrotated,
        // only made non-negative.
        if (ori == 0) {
            Matrix m = new Matrix();
            m.setRotate(-90);//调整矩阵方向
            m.mapRect(rect);//应用矩阵
        }
        return new RectF(Math.abs(rect.left), Math.abs(rect.top), Math.abs(rect.right), Math.abs(rect.bottom));
    }

    public static RectF getCutoutInsets(Activity activity) {
        // Each early return gives an all-zero RectF: below API 28, when the decor view has no root
        // insets yet, or when there is no cutout. The fields hold inset widths per edge, not a
        // rectangle's position.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {//没有cutout
            return new RectF();
        }
        WindowInsets rootWindowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (rootWindowInsets == null) {
            return new RectF();
        }
        DisplayCutout cutout = rootWindowInsets.getDisplayCutout();
        if (cutout == null) {
            return new RectF();
        }
        return new RectF(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
    }

    public static boolean hasCutout(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                // Needs API 28+, attached insets, at least one bounding rect and a positive top
                // safe inset, so a cutout that insets only a side or the bottom reports false.
                return displayCutout != null
                        && displayCutout.getBoundingRects() != null
                        && displayCutout.getBoundingRects().size() > 0
                        && displayCutout.getSafeInsetTop() > 0;
            }
        }
        return false;
    }
}
