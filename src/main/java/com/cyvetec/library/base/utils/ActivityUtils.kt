/*
 * Helpers that inspect an Activity or Context. They check whether a page is finishing or
 * destroyed, read fullscreen and immersive window flags, unwrap a Context to its Activity, and
 * measure visible and real screen height. Context-based helpers walk ContextWrapper chains to the
 * underlying Activity. The many is*-style validity functions all delegate to isActivityInvalid.
 */
package com.cyvetec.library.base.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import com.cyvetec.library.base.Global

/**
 * @实现功能 Activity 相关工具方法
 */
object ActivityUtils {

    /**
     * 活动页面是否已经销毁
     */
    @JvmStatic
    fun isActivityDestroyed(activity: Activity?): Boolean {
        // A null activity counts as destroyed. isDestroyed is consulted only on API 17 and above;
        // below that, only isFinishing decides.
        return activity == null || activity.isFinishing || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed
    }


    /**
     * Context相关页面是否已经销毁
     */
    @JvmStatic
    fun isContextDestroyed(context: Context?): Boolean {
        // Wrappers are unwrapped recursively through baseContext until an Activity is reached.
        if (context is Activity) {
            val activity = context
            return (activity.isFinishing || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed)
        } else if (context is ContextWrapper) {
            return isContextDestroyed(context.baseContext)
        }
        // Contexts that neither are nor wrap an Activity, such as an Application, are reported as
        // not destroyed.
        return false
    }

    /**
     * 是否是全屏模式
     *
     * @param activity 当前activity对象
     */
    @JvmStatic
    fun isFullScreen(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        }
        val flag: Int = activity.window.attributes.flags
        // Fullscreen is true if either the window has FLAG_FULLSCREEN or the decor view's system
        // UI visibility requests fullscreen.
        return if (flag.and(WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            true
        } else activity.window.decorView.systemUiVisibility.and(View.SYSTEM_UI_FLAG_FULLSCREEN) != 0

    }

    /**
     * 是否为沉浸模式
     */
    @JvmStatic
    fun isImmersive(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        }
        val decorView = activity.window.decorView
        // Any one of three signals makes the page immersive: layout-fullscreen UI visibility, a
        // translucent status bar (API 19+), or FLAG_LAYOUT_NO_LIMITS.
        if (decorView.systemUiVisibility.and(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) {
            return true
        }
        val params = activity.window.attributes
        val flag = params.flags
        //takeover StatusBar area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (flag.and(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) {
                return true
            }
        }
        //页面延伸到虚拟按键之下
        if (flag.and(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) == WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) {
            return true
        }
        return false
    }

    @JvmStatic
    fun getActivity(context: Context?): Activity? {
        // Returns null for a null context or one that does not lead to an Activity.
        return when (context) {
            is Activity -> context
            is ContextWrapper -> getActivity(context.baseContext)
            else -> null
        }
    }

    /**
     *
     * @param activity 当前activity对象
     * @return  页面实际可见高度
     */
    @JvmStatic
    fun getVisibleHeight(activity: Activity?): Int {
        var r = 0
        if (activity != null) {
            val outRect = Rect()
            // If the window or decor view is null, the rect stays all zero and the height comes
            // out as 0.
            activity.window?.decorView?.getWindowVisibleDisplayFrame(outRect)
            r = outRect.bottom - outRect.top
        }
        return r
    }

    /**
     * 获取activity可见高度
     */
    @JvmStatic
    fun getContextVisibleHeight(context: Context?): Int {
        return getVisibleHeight(getActivity(context))
    }

    /** True when there is no context or its activity is finishing or destroyed. */
    @JvmStatic
    fun isActivityInvalid(context: Context?): Boolean = context == null || isContextDestroyed(context)

    /**
     * This and the aliases below all return isActivityInvalid(context), so null, finishing and
     * destroyed contexts all give true.
     */
    @JvmStatic
    fun isInvalid(context: Context?): Boolean = isActivityInvalid(context)

    @JvmStatic
    fun isContextInvalid(context: Context?): Boolean = isActivityInvalid(context)

    @JvmStatic
    fun isNullOrDestroy(context: Context?): Boolean = isActivityInvalid(context)

    @JvmStatic
    fun isFinishing(context: Context?): Boolean = isActivityInvalid(context)

    @JvmStatic
    fun isActivityFinishing(context: Context?): Boolean = isActivityInvalid(context)

    @JvmStatic
    fun isFinished(context: Context?): Boolean = isActivityInvalid(context)

    @JvmStatic
    fun isFinish(context: Context?): Boolean = isActivityInvalid(context)

    @JvmStatic
    fun isDestroyed(context: Context?): Boolean = isActivityInvalid(context)

    @JvmStatic
    fun findActivity(context: Context?): Activity? = getActivity(context)

    @JvmStatic
    fun isTranslucentStatusBar(activity: Activity?): Boolean {
        val flags = activity?.window?.attributes?.flags ?: return false
        return flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS != 0
    }

    /** The full height of the display, system bars included. */
    @JvmStatic
    fun getRealScreenHeight(context: Context?): Int {
        // A null context falls back to Global.getContext() to reach the WindowManager.
        val windowManager = (context ?: Global.getContext()).getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getRealMetrics(metrics)
        return metrics.heightPixels
    }
}
