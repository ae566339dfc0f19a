/*
 * A CardView that maps a shadow level and a background mode onto card elevation, translationZ and
 * background alpha, using the values from ShadowStyle. On API 21 and above, construction first
 * replaces the background with a white RoundRectDrawable that uses the current radius. It then
 * reads the XML attributes and applies the style. setShadowLevel reapplies the style at once,
 * while setMode only stores the mode, which takes effect at the next applyShadowStyle.
 */
package com.cyvetec.library.ui.shadow

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.ui.R

/**
 * 模拟阴影的 layout
 */
class KKShadowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 1
) : CardView(context, attrs, defStyleAttr) {

    /**
     * 阴影level    [1-4] [0:无]
     */
    private var shadowLevel = 1

    /**
     * 阴影透明度
     */
    private var shadowAlpha = 255

    /**
     * 阴影模式
     */
    private var mode = 1


    /**
     * The background must be in place before applyShadowStyle, because setShadowAlpha only applies
     * alpha to a RoundRectDrawable background.
     */
    init {
        if (Build.VERSION.SDK_INT >= 21) {
            background = RoundRectDrawable(
                ColorStateList.valueOf(
                    ResourcesUtils.getColor(
                        null,
                        R.color.color_FFFFFF
                    )
                ), radius
            )
        }
        // With XML attributes but no shadowLevel set, the level becomes 0, which means no shadow.
        // Without attributes it keeps its default of 1.
        readAttributes(attrs)
        applyShadowStyle()
    }


    /**
     * Levels outside 1 to 4 match no style, so the shadow is removed.
     */
    fun setShadowLevel(level: Int) {
        shadowLevel = level
        applyShadowStyle()
    }

    /**
     * The alpha for the new mode is not computed here.
     */
    fun setMode(mode: Int) {
        this.mode = mode
        invalidate()
    }

    /**
     * 设置透明度
     */
    fun setShadowAlpha(alpha: Int) {
        // Below API 21 this returns before storing the alpha.
        if (Build.VERSION.SDK_INT < 21) {
            return
        }
        shadowAlpha = alpha
        // If the background has since been replaced by something other than a RoundRectDrawable,
        // the alpha is stored but not applied.
        val drawable = background
        if (drawable is RoundRectDrawable) {
            drawable.setAlpha(shadowAlpha)
        }
        invalidate()
        invalidateOutline()
    }

    /**
     * Below API 21 the CardView radius is changed; on API 21 and above only the background
     * drawable's radius is changed.
     */
    fun setCornerRadius(cornerRadius: Float) {
        if (Build.VERSION.SDK_INT < 21) {
            radius = cornerRadius
        } else {
            val drawable = background
            if (drawable is RoundRectDrawable) {
                drawable.setRadius(cornerRadius)
            }
        }
    }


    private fun readAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val a = context
                .obtainStyledAttributes(attrs, R.styleable.KKShadowLayout)
            shadowLevel = a.getInt(R.styleable.KKShadowLayout_shadowLevel, 0)
            mode = a.getInt(R.styleable.KKShadowLayout_mode, 1)
            // The TypedArray is recycled once both values have been read.
            a.recycle()
        }
    }

    /**
     * 应用相应阴影style
     */
    private fun applyShadowStyle() {
        // For example, level 2 with mode 2 gives elevation 8, translationZ 1 and alpha 0x70.
        val style: ShadowStyle? = ShadowStyle.findByLevel(shadowLevel)
        if (style == null) {
            cardElevation = 0f
            if (Build.VERSION.SDK_INT >= 21) {
                translationZ = 0f
            }
            // With no matching style, the background is made fully opaque.
            setShadowAlpha(255)
        } else {
            cardElevation = style.elavation
            if (Build.VERSION.SDK_INT >= 21) {
                translationZ = style.zPosition
            }
            setShadowAlpha(style.getAlpha(mode))
        }
    }


    companion object {}
}
