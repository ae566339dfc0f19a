/*
 * Setters for the gradient settings; the parameter holder stores them, and the wrapper and layouts
 * forward them.
 */
package com.cyvetec.library.ui.view.gradient

/**
 * Desc 专门用来配置渐变背景的必要参数
 */

interface IGradientBackgroundParameter {
    fun setGradientOrientation(gradientOrientation: GradientOrientation)
    fun setTopLeftRadius(topLeftRadius: Float)
    fun setTopRightRadius(topRightRadius: Float)
    fun setBottomLeftRadius(bottomLeftRadius: Float)
    fun setBottomRightRadius(bottomRightRadius: Float)
    fun setGradientColors(gradientColors: IntArray)
}
