/*
 * Holds one process-wide theme config and applies it to views, falling back to caller-given colors
 * or drawables when none is set. setThemeConfig keeps themeEnabled equal to whether the config is
 * non-null, and every apply and resolve method checks both. State-list backgrounds are recolored
 * per state through reflection.
 */
package com.cyvetec.comic.business.find.theme

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.TextView
import com.cyvetec.comic.rest.model.API.colorconfig.FindThemeConfig
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dpf
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.client.homefind.ext.moduleTextColorFifth
import com.cyvetec.library.client.homefind.ext.moduleTextColorHalf
import org.jetbrains.kuaikan.anko.backgroundColor
import org.jetbrains.kuaikan.anko.textColor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object FindThemeManager {

    /**
     * Written only by setThemeConfig; passing null turns the theme off.
     */
    private var themeEnabled = false
    private var themeConfig: FindThemeConfig? = null

    fun isThemeEnabled(): Boolean = themeEnabled

    fun setThemeConfig(themeConfig: FindThemeConfig?) {
        this.themeConfig = themeConfig
        themeEnabled = themeConfig != null
    }

    fun getThemeConfig(): FindThemeConfig? = themeConfig

    /**
     * Color.parseColor throws IllegalArgumentException on an unparseable backGroundColor string
     * instead of falling back to defaultColor.
     */
    fun applyBackgroundColor(view: View, defaultColor: Int) {
        if (themeEnabled && themeConfig != null) {
            view.backgroundColor = Color.parseColor(themeConfig!!.backGroundColor)
        } else {
            view.backgroundColor = defaultColor
        }
    }

    fun applyTextColor(view: TextView, defaultColor: Int) {
        if (themeEnabled && themeConfig != null) {
            view.textColor = themeConfig!!.getFontColor()
        } else {
            view.textColor = defaultColor
        }
    }

    fun applyTextSecondaryColor(view: TextView, defaultColor: Int) {
        if (themeEnabled && themeConfig != null) {
            view.textColor = themeConfig!!.moduleTextColorHalf
        } else {
            view.textColor = defaultColor
        }
    }

    /**
     * With a theme, a GradientDrawable background is recolored in place and defaultDrawable is
     * ignored; other non-state-list backgrounds stay unchanged.
     */
    fun applyBackground(view: View, defaultDrawable: Drawable) {
        if (themeEnabled && themeConfig != null) {
            when (view.background) {
                is GradientDrawable -> {
                    val gradientDrawable = view.background as GradientDrawable
                    gradientDrawable.setColor(themeConfig!!.moduleTextColorFifth)
                }
                is StateListDrawable -> {
                    val backgroundDrawable=view.background as StateListDrawable
                    applyStateListBackground(view,backgroundDrawable)
                }
                else -> {

                }
            }
        } else {
            view.background = defaultDrawable
        }
    }

    /**
     * Background resolves to moduleTextColorFifth, not the backGroundColor string that
     * applyBackgroundColor parses.
     */
    fun resolveBackgroundColor(defaultColor: Int) = if (themeEnabled && themeConfig != null) themeConfig!!.moduleTextColorFifth else defaultColor

    fun resolveFontColor(defaultColor: Int) = if (themeEnabled && themeConfig != null) themeConfig!!.getFontColor() else defaultColor

    fun resolveSecondaryColor(defaultColor: Int) = if (themeEnabled && themeConfig != null) themeConfig!!.moduleTextColorHalf else defaultColor

    /**
     * Clamps alpha*255 to 0..255 and puts it over the color's RGB, dropping the old alpha. For
     * example, 0.5 gives 127, so 0xFF336699 becomes 0x7F336699. 1.5 clamps to 255, giving a
     * negative Int, the usual ARGB form.
     */
    fun withAlpha(alpha: Float, color: Int): Int {
        val a = minOf(255, maxOf(0, (alpha * 255).toInt()))
        return (a shl 24) + (color and 0xffffff)
    }

    fun getDefaultCornerRadius() = 6.dpf

    /**
     * Only GradientDrawable states are recolored and stroked; the stroke width and color come from
     * resources. themeConfig!! relies on applyBackground, the only caller, having checked it.
     */
    private fun applyStateListBackground(view: View, defaultDrawable: StateListDrawable) {
        val backgroundDrawable = view.background as StateListDrawable
        try {
            val getStateCountMethod: Method = StateListDrawable::class.java.getDeclaredMethod("getStateCount")
            val getStateDrawableMethod: Method = StateListDrawable::class.java.getDeclaredMethod("getStateDrawable", Int::class.javaPrimitiveType);

            val count = getStateCountMethod.invoke(backgroundDrawable) as Int
            for(i in 0 until count){
                val drawable=getStateDrawableMethod.invoke(backgroundDrawable,i)
                if(drawable is GradientDrawable){
                    drawable.setColor(themeConfig!!.moduleTextColorFifth)
                    drawable.setStroke(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_0_5dp),UIUtil.getColorById(R.color.color_33FFFFFF))
                }
            }
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            view.background = defaultDrawable;
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
            view.background = defaultDrawable;
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            view.background = defaultDrawable;
        }
    }
}
