/*
 * Estimates the soft keyboard's height for a window and the height of the bottom navigation bar.
 * measureKeyboardHeight subtracts the visible frame's bottom from the decor root height and, on
 * API 21 and later, removes the navigation bar height. getKeyboardHeight persists large readings
 * in key-value storage and falls back to the stored value, or a 240 dp default, for small ones.
 * The bar counts as zero when a brand-specific global setting is nonzero or when the framework's
 * navigation bar background view is absent or not visible. Otherwise its height comes from a
 * system dimension or from real versus app display metrics.
 */
package com.cyvetec.utils.softkeyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.keyValueStorage.sp.KvManager;
import com.cyvetec.library.kv.api.KvMode;
import com.cyvetec.library.view.exposure.aop.ViewExposureAop;

public class SupportSoftKeyboardUtil {
    private static final String logTag = "SupportSoftKeyboardUtil";

    /**
     * 缓存之前获取的有效键盘高度，当检测到键盘高度大于50时更新缓存，小于50时直接取缓存高度。
     */
    public static int getKeyboardHeight(Activity activity, Window window) {
        // Example: a 900 px reading is stored and returned; a reading of 0 returns the last stored
        // value, or 240 dp when none is stored yet. A reading of exactly 50 is neither stored nor
        // replaced.
        int keyboardHeight = measureKeyboardHeight(activity, window);
        if (keyboardHeight > 50) {
            KvManager.INSTANCE.getKeyValueOperation("name_pref_soft_keyboard", KvMode.SINGLE_PROCESS_MODE)
                    .putInt("key_pref_soft_keyboard_height", keyboardHeight).apply();
        }
        if (keyboardHeight < 50) {
            keyboardHeight = KvManager.INSTANCE.getKeyValueOperation("name_pref_soft_keyboard", KvMode.SINGLE_PROCESS_MODE)
                    .getInt("key_pref_soft_keyboard_height", ResourcesUtils.dpToPx(240));
        }
        return keyboardHeight;
    }

    /**
     * 判断软键盘是否弹出
     */
    public static boolean isKeyboardShowing(Activity activity, Window window) {
        int keyboardHeight = measureKeyboardHeight(activity, window);
        // Any nonzero measurement counts, including a negative one left after subtracting a
        // navigation bar taller than the gap.
        return keyboardHeight != 0 ? true : false;
    }

    private static int measureKeyboardHeight(Activity activity, Window window) {
        Rect visibleBounds = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(visibleBounds);
        // Without a keyboard the gap is the area below the visible frame, which is why the
        // navigation bar height is removed next, leaving only the keyboard.
        int heightDiff = window.getDecorView().getRootView().getHeight() - visibleBounds.bottom;
        //显示了底部导航栏时，需要减去底部导航栏的高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int navigationBarHeight = getNavigationBarHeight(activity);
            heightDiff -= navigationBarHeight;
        }
        // A negative result is only logged and still returned, so callers may receive values below
        // zero.
        if (heightDiff < 0) {
            Log.e(logTag, "excuse me，键盘高度小于0？");
        }
        return heightDiff;
    }

    /**
     * 获取实际高度
     */
    public static int getNavigationBarHeight(Context context) {
        // The context must be an Activity whenever the global setting reads zero, since it is cast
        // for the view lookup.
        if (isNavigationBarHidden(context)) {
            return 0;
        } else if (isNavigationBarShown(((Activity) context))) {
            return getNavigationBarDimen(context);
        }
        return 0;
    }

    /**
     * 是否是全面屏
     */
    private static boolean isNavigationBarHidden(Context context) {
        if (context == null) {
            return false;
        }
        // A missing setting reads as 0, so on devices without the key the bar is treated as not
        // hidden and the view check decides.
        int state = Settings.Global.getInt(context.getContentResolver(), getNavigationBarSettingKey(), 0);
        return state != 0;
    }

    /**
     * 获取安卓对应设备的虚拟按键设置
     */
    private static String getNavigationBarSettingKey() {
        // Two brands share one key, and an empty or unlisted brand uses the default key.
        String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            return "navigationbar_is_min";
        }
        if (brand.equalsIgnoreCase("HUAWEI")) {    //华为
            return "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase("XIAOMI")) {    //小米
            return "force_fsg_nav_bar";
        } else if (brand.equalsIgnoreCase("VIVO")) {  //VIVO
            return "navigation_gesture_on";
        } else if (brand.equalsIgnoreCase("OPPO")) {   //OPPO
            return "navigation_gesture_on";
        } else {    //其他
            return "navigationbar_is_min";
        }
    }

    /**
     * 获得高度
     */
    public static int getVisibleNavigationBarHeight(Activity activity) {
        // Unlike getNavigationBarHeight, this ignores the global setting and relies only on the
        // navigation bar background view.
        if (activity == null) {
            return 0;
        }
        if (isNavigationBarShown(activity)) {
            return getNavigationBarDimen(activity);
        }
        return 0;
    }

    /**
     * 根据布尔值判断底部虚拟导航栏是否显示
     */
    private static boolean isNavigationBarShown(Activity activity) {
        if (activity == null)
        {
            return false;
        }
        View navigationBarView = ViewExposureAop.findExposureView(activity, android.R.id.navigationBarBackground, "com.cyvetec.utils.softkeyboard.SupportSoftKeyboardUtil : isNavigationBarShown : (Landroid/app/Activity;)Z");
        if (navigationBarView == null) {   //虚拟导航栏不存在
            return false;
        }
        int visibility = navigationBarView.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {    //虚拟导航栏的当前显示状态是隐藏
            return false;
        }
        return true;
    }

    private static int getNavigationBarDimen(Context activity) {
        if (activity == null || activity.getResources() == null) {
            return 0;
        }
        // getIdentifier returns 0 when the platform has no such dimension, which sends the lookup
        // to the metrics fallback.
        int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return activity.getResources().getDimensionPixelSize(resourceId);
        }
        return getNavigationBarHeightFromMetrics(activity);
    }

    private static int getNavigationBarHeightFromMetrics(Context activity) {
        if (activity == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }

        DisplayMetrics outMetrics1 = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics1);

        DisplayMetrics outMetrics2 = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(outMetrics2);

        // getRealMetrics includes the system decorations that getMetrics leaves out, so the height
        // difference stands for the bar; for example 2400 real minus 2280 usable gives 120 px.
        if (outMetrics2.heightPixels > outMetrics1.heightPixels) {
            return outMetrics2.heightPixels - outMetrics1.heightPixels;
        }
        return 0;
    }

}
