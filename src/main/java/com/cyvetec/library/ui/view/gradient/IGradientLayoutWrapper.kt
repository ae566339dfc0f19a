/*
 * Everything a layout hands to its wrapper: gradient and shadow setters, the inflation hook,
 * replacement of the helpers, and the two background draw steps around onDraw.
 */
package com.cyvetec.library.ui.view.gradient

import android.graphics.Canvas

/**
 * Desc 渐变布局接口 在子类中drawBackgroundBefore之后，drawBackground之前执行绘制代码
 */

interface IGradientLayoutWrapper : IGradientBackgroundParameter, ITextShadowParameter {
    fun onFinishInflate()
    fun setGradientBackgroundDrawer(drawer: IGradientBackgroundDrawer?)
    fun setTextShadow(shadow: ITextShadow?)
    fun drawBackgroundBefore(canvas: Canvas, w: Int, h: Int)
    fun drawBackground(canvas: Canvas, w: Int, h: Int)
}
