/*
 * Contract for the object that clips and then paints a layout's gradient background from a shared
 * parameter.
 */
package com.cyvetec.library.ui.view.gradient

import android.graphics.Canvas

/**
 * Desc 渐变背景绘制接口 在子类中onDraw里绘制背景
 */

interface IGradientBackgroundDrawer {
    fun setGradientBackgroundParameter(parameter: GradientBackgroundParameter)
    fun drawBackgroundBefore(canvas: Canvas, w: Int, h: Int)
    fun drawBackground(canvas: Canvas, w: Int, h: Int)
}
