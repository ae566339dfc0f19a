/*
 * Holds the mutable settings that GradientBackgroundDrawer reads: gradient direction, four corner
 * radii and the color array. Getters serve drawing, and setters serve attribute parsing and
 * runtime changes. The defaults are VERTICAL, zero radii and two transparent colors, so an
 * unconfigured layout draws an invisible square background.
 */
package com.cyvetec.library.ui.view.gradient

import android.graphics.Color

/**
 * Desc 背景渐变的各项参数
 */
class GradientBackgroundParameter : IGradientBackgroundParameter {
    private var mGradientOrientation = GradientOrientation.VERTICAL
    val gradientOrientation: GradientOrientation
        get() = mGradientOrientation

    /** 四个圆角的大小  */
    private var mTopLeftRadius: Float = 0.toFloat()
    val topLeftRadius: Float
        get() = mTopLeftRadius
    private var mTopRightRadius: Float = 0.toFloat()
    val topRightRadius: Float
        get() = mTopRightRadius
    private var mBottomLeftRadius: Float = 0.toFloat()
    val bottomLeftRadius: Float
        get() = mBottomLeftRadius
    private var mBottomRightRadius: Float = 0.toFloat()
    val bottomRightRadius: Float
        get() = mBottomRightRadius

    /** color值 至少要两个颜色才有渐变效果  */
    private var mGradientColors: IntArray = intArrayOf(Color.TRANSPARENT, Color.TRANSPARENT)
    val gradientColors: IntArray
        get() = mGradientColors

    /**
     * Setters only store values; GradientLayoutWrapper requests the redraw after calling them.
     */
    override fun setGradientOrientation(orientation: GradientOrientation) {
        mGradientOrientation = orientation
    }

    override fun setTopLeftRadius(topLeftRadius: Float) {
        this.mTopLeftRadius = topLeftRadius
    }

    override fun setTopRightRadius(topRightRadius: Float) {
        this.mTopRightRadius = topRightRadius
    }

    override fun setBottomLeftRadius(bottomLeftRadius: Float) {
        this.mBottomLeftRadius = bottomLeftRadius
    }

    override fun setBottomRightRadius(bottomRightRadius: Float) {
        this.mBottomRightRadius = bottomRightRadius
    }

    /**
     * Stores the caller's array itself, so later changes to that array reach the next draw without
     * another setter call.
     */
    override fun setGradientColors(gradientColors: IntArray) {
        this.mGradientColors = gradientColors
    }
}
