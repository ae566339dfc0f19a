/*
 * Resource and display helpers backed by the app-wide Global object: colors, formatted strings,
 * drawables, dp-to-pixel conversion, screen density, color parsing and asset URIs.
 */
package com.cyvetec.comic.lib.message.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import com.cyvetec.library.base.Global

object UIUtil {

    private var primaryLevel = 1

    private var secondaryLevel = 2

    @JvmStatic
    fun getColor(colorId: Int): Int {
        // Returns 0 instead of failing when resources are unavailable.
        return if (Global.getResources() == null) 0 else Global.getResources().getColor(colorId)
    }

    @JvmStatic
    fun getFormattedString(id: Int, vararg formatArgs: Any?): String {
        return Global.getApplication().getString(id, *formatArgs)
    }

    @JvmStatic
    fun getDrawable(id: Int): Drawable? {
        // Returns null when resources are unavailable.
        return if (Global.getResources() == null) null else Global.getResources().getDrawable(id)
    }

    @JvmStatic
    fun dpToPx(dp: Float): Int {
        return dipToPx(Global.getApplication(), dp)
    }

    @JvmStatic
    fun dipToPx(context: Context?, dp: Float): Int {
        // The context argument is ignored, and density comes from the Global resources. Adding 0.5
        // rounds the result, so 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (dp * Global.getResources().displayMetrics.density + 0.5f).toInt()
    }

    /**
     * 获取手机屏幕密度
     *
     * @return 手机屏幕密度
     */
    @JvmStatic
    fun getScreenDensity(): Float {
        return Global
            .getContext()
            .resources
            .displayMetrics
            .density
    }

    @JvmStatic
    fun parseColor(str: String?): Int {
        if (str == null) {
            return Color.BLACK
        }
        // Color.parseColor throws IllegalArgumentException on bad input, so null or unparsable
        // strings such as "red1" fall back to black.
        return try {
            Color.parseColor(str)
        } catch (e: Exception) {
            e.printStackTrace()
            Color.BLACK
        }
    }

    @JvmStatic
    fun getAssetUri(name: String): Uri {
        return Uri.parse("asset:///$name")
    }
}
