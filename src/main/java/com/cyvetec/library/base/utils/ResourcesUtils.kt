/*
 * Resolves resource IDs, colors, strings, drawables and dimensions, and converts between dp, sp
 * and pixels using the screen density. Methods that take a nullable Context fall back to
 * Global.getContext(), and the parameterless ones always use it. The density is read from the
 * current display metrics on every call rather than cached. The short members at the end only
 * forward to the main methods under other names.
 */
package com.cyvetec.library.base.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import com.cyvetec.library.base.Global
import kotlin.math.absoluteValue

/**
 *
 * 从配置文件获取资源的工具类
 *
 */

object ResourcesUtils {
    /**
     * Looks the name up as an "id" resource in the app's own package; getIdentifier returns 0 when
     * no such resource exists.
     */
    @JvmStatic
    fun getResourceIdByName(resName: String): Int {
        return getResourceId(Global.getContext(), resName, "id")
    }

    /**
     * 获取资源的ID
     */
    @JvmStatic
    fun getResourceId(context: Context, resName: String, resType: String): Int {
        return context.resources.getIdentifier(resName, resType, context.packageName)
    }

    /**
     * 把dp值转化成px，即屏幕分辨率值。
     */
    @JvmStatic
    fun dpToPx(dp: Number): Int {
        // Rounds half away from zero: at density 2.75, 10dp gives 27.5 + 0.5 = 28px and -10dp
        // gives -28px, whereas adding 0.5 to -27.5 and truncating would give -27.
        val scale = Global.getContext().resources.displayMetrics.density
        return if (dp.toDouble() < 0)
            -(dp.toDouble().absoluteValue * scale + 0.5f).toInt()
        else
            (dp.toDouble() * scale + 0.5f).toInt()
    }

    /**
     * 把px值转化成dp值
     */
    @JvmStatic
    fun pxToDp(px: Int): Float {
        val scale = Global.getContext().resources.displayMetrics.density
        // No rounding is done, so 28px at density 2.75 gives about 10.18dp.
        return px / scale
    }

    /**
     * 把sp值转化成px，即屏幕分辨率值。
     */
    @JvmStatic
    fun spToPx(sp: Number): Int {
        // scaledDensity includes the user's font size setting, so the result grows with it;
        // negatives are rounded as in dpToPx.
        val scale = Global.getContext().resources.displayMetrics.scaledDensity
        return if (sp.toDouble() < 0)
            -(sp.toDouble().absoluteValue * scale + 0.5f).toInt()
        else
            (sp.toDouble() * scale + 0.5f).toInt()
    }

    @JvmStatic
    fun getColor(colorId: Int): Int {
        return getColor(Global.getContext(), colorId)
    }

    @JvmStatic
    fun getColor(context: Context?, colorId: Int): Int {
        val realContext = context ?: Global.getContext()
        // API 23 added the overload that resolves theme attributes; older versions only have the
        // one without a theme.
        return if (Build.VERSION.SDK_INT >= 23)
            realContext.resources.getColor(colorId, realContext.theme)
        else
            realContext.resources.getColor(colorId)
    }


    @JvmStatic
    fun getDrawable(drawableId: Int): Drawable? {
        return Global.getResources()?.getDrawable(drawableId)
    }

    @JvmStatic
    fun parseColorOrDefault(colorString: String?, defaultValue: Int): Int {
        var mutableString = colorString
        // Accepts "0x" or bare hex by rewriting it to "#" form, so "0xFF0000" and "FF0000" both
        // become "#FF0000"; null or blank returns the default without parsing.
        if (mutableString.isNullOrBlank()) {
            return defaultValue
        }
        return try {
            if (mutableString.startsWith("0x")) {
                Color.parseColor("#${mutableString.subSequence(2, mutableString.length)}")
            } else {
                if (!mutableString.startsWith("#")) {
                    mutableString = "#$mutableString"
                }
                Color.parseColor(mutableString)
            }
        } catch (ignore: Exception) {
            // Color.parseColor throws on an unknown format, so a bad string prints the trace and
            // yields the default.
            ignore.printStackTrace()
            defaultValue
        }
    }

    @JvmStatic
    @JvmOverloads
    fun getString(stringId: Int, context: Context? = null): String {
        val realContext = context ?: Global.getContext()
        return realContext.resources.getString(stringId)
    }

    @JvmStatic
    fun getFormattedString(formatId: Int, vararg formatArgs: Any?): String {
        return Global.getContext().resources.getString(formatId, *formatArgs) ?: ""
    }

    fun getResourceUri(integer: Int?): Uri? {
        // Builds a Uri with the "res" scheme and the ID's decimal string as its path, or null when
        // no ID is given.
        return if (integer != null) Uri.Builder().scheme("res").path(integer.toString()).build()
        else null
    }

    @JvmStatic
    fun getDrawable(drawableId: Int, context: Context?): Drawable? {
        val realContext = context ?: Global.getContext()
        return realContext.resources?.getDrawable(drawableId)
    }

    @JvmStatic
    fun getDimensionPixelSize(dimenId: Int): Int {
        // Falls back to 0 when Global.getResources() returns null.
        return Global.getResources()?.getDimensionPixelSize(dimenId) ?: 0
    }

    @JvmStatic
    fun dp2px(dp: Number): Int = dpToPx(dp)

    @JvmStatic
    fun dp2Px(dp: Number): Int = dpToPx(dp)

    @JvmStatic
    fun dp(dp: Number): Int = dpToPx(dp)

    /**
     * Keeps the fraction: 10dp at density 2.75 gives 27.5f, where dpToPx gives 28.
     */
    @JvmStatic
    fun dpToPxFloat(dp: Number): Float = dp.toFloat() * Global.getContext().resources.displayMetrics.density

    /**
     * Adds 0.5 before truncating, so 28px at density 2.75 gives 10.18 + 0.5 = 10.68, truncated to
     * 10.
     */
    @JvmStatic
    fun px2dp(px: Number): Int = (px.toFloat() / Global.getContext().resources.displayMetrics.density + 0.5f).toInt()

    /** A pixel size as the float that dimension setters take. */
    @JvmStatic
    fun toFloatValue(px: Int): Float = px.toFloat()

    @JvmStatic
    fun parseColor(colorString: String?, defaultValue: Int): Int = parseColorOrDefault(colorString, defaultValue)

    @JvmStatic
    fun getColorById(colorId: Int): Int = getColor(colorId)

    @JvmStatic
    fun getUri(resId: Int?): Uri? = getResourceUri(resId)
}
