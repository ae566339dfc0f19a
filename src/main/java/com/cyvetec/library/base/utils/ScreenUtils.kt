/*
 * Reads screen, status bar and navigation bar sizes and changes an Activity's system bar colors,
 * icon tone and layout flags. Size queries use the given Context or Global's resources and window
 * service, and bar heights come from the platform's own dimension resources with a window-metrics
 * fallback. setStatusBarDarkMode picks a path by ROM through RomChecker, and most paths go through
 * setDefaultStatusBarDarkMode, which toggles SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. The short members
 * near the end only forward to the main methods under other names.
 */
package com.cyvetec.library.base.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.rom.RomChecker
import com.cyvetec.library.base.rom.ck.MiuiChecker
import com.cyvetec.library.view.exposure.aop.ViewExposureAop

object ScreenUtils {

    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    @JvmStatic
    fun getScreenWidth(): Int {
        return Global.getResources().displayMetrics.widthPixels
    }

    @JvmStatic
    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    @JvmStatic
    fun getScreenHeight(): Int {
        return Global.getResources().displayMetrics.heightPixels
    }

    @JvmStatic
    fun getFullScreenHeight(): Int {
        // Unlike getScreenHeight, this is the whole display size from the cached
        // fullScreenSizeInfo, so it does not change after the first read.
        return fullScreenSizeInfo.y
    }

    @JvmStatic
    fun isNotFullScreen(context: Context?): Boolean {
        // True for any non-Activity context, and for an Activity only when its window lacks
        // FLAG_FULLSCREEN; the infix and binds tighter than !=, so the bit is masked before
        // comparing.
        return context !is Activity
            || context.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != WindowManager.LayoutParams.FLAG_FULLSCREEN
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     *
     * @return 状态栏高度px
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        return try {
            // Reads the platform's own status_bar_height dimen; the result is 0 when the
            // identifier is missing or the lookup throws.
            val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (id > 0) {
                context.resources.getDimensionPixelSize(id)
            } else 0
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    /**
     * Get the height of Navigation bar
     *
     * @param activity 上下文
     *
     * @return 返回的数据单位为px
     */
    fun getNavigationBarHeight(activity: Activity?): Int {
        // Yields 0 for a null activity, before Lollipop, or when the bar's background view is not
        // visible.
        return if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isNavigationBarShown(activity)) {
            resolveNavigationBarHeight(activity)
        } else 0
    }

    /**
     * Check if the navigation bar is displayed
     *
     * @param activity the activity
     *
     * @return true mean shown, otherwise not shown.
     */
    private fun isNavigationBarShown(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        }
        // Finds the decor child with the platform ID navigationBarBackground through
        // ViewExposureAop.findExposureView; the bar counts as shown only if that view exists and
        // is VISIBLE.
        val navView = ViewExposureAop.findExposureView(
            activity,
            android.R.id.navigationBarBackground,
            "com.cyvetec.library.base.utils.ScreenUtils : isNavigationBarShown : (Landroid/app/Activity;)Z"
        )
        return navView != null && navView.visibility == View.VISIBLE
    }

    private fun resolveNavigationBarHeight(context: Context?): Int {
        if (context == null || context.resources == null) {
            return 0
        }
        // Prefers the platform navigation_bar_height dimen and measures the window only when that
        // resource is absent.
        val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) {
            context.resources.getDimensionPixelSize(id)
        } else context.getNavigationBarHeightFromWindow()
    }

    private fun Context?.getNavigationBarHeightFromWindow(): Int {
        if (this == null) {
            return 0
        }
        // getRealMetrics gives the whole display height and getMetrics the height left for apps,
        // so 2400 and 2270 give 130; a difference of zero or less leaves 0.
        var diff = 0
        (getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.let { windowManager ->
            val withDecorMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(withDecorMetrics)
            val withDecorHeight = withDecorMetrics.heightPixels

            val withoutDecorMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getRealMetrics(withoutDecorMetrics)
            val withoutDecorHeight = withoutDecorMetrics.heightPixels

            if (withoutDecorHeight > withDecorHeight) {
                diff = withoutDecorHeight - withDecorHeight
            }
        }
        return diff
    }

    @JvmStatic
    fun setStatusBarDarkMode(activity: Activity?, darkMode: Boolean) {
        if (activity == null) return
        // Nothing changes when isNotEssentialDevice returns false, which includes every device
        // before KitKat.
        if (isNotEssentialDevice()) {
            if (RomChecker.instance.isMiui()) {
                setMiuiStatusBarDarkMode(activity, darkMode)
            } else if (RomChecker.instance.isMeizu()) {
                setMeizuStatusBarDarkMode(activity, darkMode)
            } else {
                setDefaultStatusBarDarkMode(activity, darkMode)
            }
        }
    }

    private fun setMiuiStatusBarDarkMode(
        activity: Activity,
        darkMode: Boolean
    ) {
        // On the matching ROM from API 23 the standard flag is enough; otherwise the flag value is
        // read reflectively, becoming 0 when the lookup yields null.
        if (MiuiChecker.instance.isMiui() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setDefaultStatusBarDarkMode(activity, darkMode)
        } else {
            val clazz = activity.window.javaClass
            val layoutParams =
                ReflectUtils.findClass("android.view.MiuiWindowManager\$LayoutParams")
            val darkModeFlag = ReflectUtils.getFieldValue(
                layoutParams,
                layoutParams,
                "EXTRA_FLAG_STATUS_BAR_DARK_MODE"
            ) as Int? ?: 0
            val extraFlagField = ReflectUtils.findMethod(
                clazz,
                "setExtraFlags",
                Int::class.java,
                Int::class.java
            )
            // Passes the flag (or 0 when darkMode is off) as the first argument and the flag
            // itself as the second.
            ReflectUtils.invokeMethod(
                extraFlagField,
                activity.window,
                if (darkMode) darkModeFlag else 0,
                darkModeFlag
            )
        }
    }

    private fun setMeizuStatusBarDarkMode(activity: Activity, darkMode: Boolean) {
        // The standard flag is applied first, so the icons change even if the reflective part
        // below fails; any Throwable there is only printed.
        setDefaultStatusBarDarkMode(activity, darkMode)
        try {
            val lp = activity.window.attributes
            val darkFlag =
                WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
            val meizuFlags =
                WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
            darkFlag.isAccessible = true
            meizuFlags.isAccessible = true
            val bit = darkFlag.getInt(null)
            var value = meizuFlags.getInt(lp)
            // Sets or clears just the one bit: with flags 0b101 and bit 0b100, clearing gives
            // 0b001 and setting keeps 0b101.
            value = if (darkMode) {
                value or bit
            } else {
                value and bit.inv()
            }
            meizuFlags.setInt(lp, value)
            // Reassigning the attributes is what makes the window apply the changed field.
            activity.window.attributes = lp
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    private fun setDefaultStatusBarDarkMode(activity: Activity, darkMode: Boolean) {
        val window = activity.window
        val decorView = window.decorView
        if (darkMode) {
            val model = Build.MODEL
            // Models whose name starts with "Le" get no change at all when dark mode is requested.
            if (!TextUtils.isEmpty(model) && model.startsWith("Le")) {
                return
            }
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR only takes effect when the window draws its own bar
            // background and the status bar is not translucent, hence the two flag changes first.
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            //google提供了该方法来改变状态栏的字体色系
            decorView.systemUiVisibility =
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // Clears only the light-bar bit and keeps the other visibility flags; the window flags
            // are left as they are.
            decorView.systemUiVisibility =
                decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /**
     * @return 非EssentialDevice机型
     */
    fun isNotEssentialDevice(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // True from KitKat on unless the lowercased brand contains the substring checked here.
            !Build.BRAND.toLowerCase().contains("essential")
        } else {
            false
        }
    }


    fun getDensityDpi(): Int {
        var densityDpi: Int

        val outMetrics = DisplayMetrics()
        val windowManager = Global.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        // getMetrics returns Unit, so the != null test holds whenever the window manager exists;
        // densityDpi is 0 only when it does not.
        if (windowManager?.defaultDisplay
            ?.getMetrics(outMetrics) != null
        ) {
            densityDpi = outMetrics.densityDpi
        } else {
            densityDpi = 0
        }
        return densityDpi
    }

    @JvmStatic
    fun setStatusBarColor(activity: Activity?, color: Int) {
        if (activity == null) {
            return
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }
        val window = activity.window
        // The window draws statusBarColor only while it draws system bar backgrounds, so the flag
        // is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
    }

    @JvmStatic
    fun getStatusBarColor(activity: Activity?): Int {
        if (activity == null) {
            // -1 is the same int as Color.WHITE (0xFFFFFFFF), so a null activity and a
            // pre-Lollipop device return the same value.
            return -1
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return Color.WHITE
        }
        val window = activity.window
        // Reading the color also adds FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS to the window.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        return window.statusBarColor
    }


    @JvmStatic
    fun setNavigationBarColor(activity: Activity?, color: Int) {
        if (activity == null) {
            return
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // A translucent navigation bar ignores navigationBarColor, so that flag is cleared before
        // the color is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.navigationBarColor = color
    }

    @JvmStatic
    val fullScreenSizeInfo: Point by lazy {
        val windowManager = Global.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        val point = Point()
        if (null != windowManager) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                windowManager.defaultDisplay.getRealSize(point)
            } else {
                windowManager.defaultDisplay.getSize(point)
            }
        }
        point
    }

    /**
     * getWidth and screenWidth are plain aliases of getScreenWidth.
     */
    @JvmStatic
    fun getWidth(): Int = getScreenWidth()

    @JvmStatic
    fun screenWidth(context: Context): Int = getScreenWidth(context)

    /**
     * Lets the content lay out under a transparent status bar (enable) or returns to the normal
     * layout below it.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun setLayoutFullScreen(activity: Activity?, enable: Boolean) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }
        val window = activity.window
        val decorView = window.decorView
        // LAYOUT_STABLE keeps the reported insets fixed while bars show or hide, and
        // LAYOUT_FULLSCREEN lets content extend under the status bar.
        val layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (enable) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            decorView.systemUiVisibility = decorView.systemUiVisibility or layoutFlags
            window.statusBarColor = Color.TRANSPARENT
        } else {
            // Disabling clears only the two layout flags; the transparent color and window flags
            // set when enabling stay in place.
            decorView.systemUiVisibility = decorView.systemUiVisibility and layoutFlags.inv()
        }
    }

    /**
     * This and the next three members forward unchanged to setLayoutFullScreen.
     */
    @JvmStatic
    fun setFullScreen(activity: Activity?, enable: Boolean) = setLayoutFullScreen(activity, enable)

    @JvmStatic
    fun setFullScreenLayout(activity: Activity?, enable: Boolean) = setLayoutFullScreen(activity, enable)

    @JvmStatic
    fun setImmersive(activity: Activity?, enable: Boolean) = setLayoutFullScreen(activity, enable)

    @JvmStatic
    fun setScreenMode(activity: Activity?, enable: Boolean) = setLayoutFullScreen(activity, enable)
}
