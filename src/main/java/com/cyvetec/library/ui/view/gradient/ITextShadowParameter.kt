/*
 * Setters for the text shadow offset, blur radius, color and filter resource ids, which may be
 * null.
 */
package com.cyvetec.library.ui.view.gradient

/**
 * Desc 设置文本阴影的专用接口
 */

interface ITextShadowParameter {
    fun setShadowX(shadowX: Float)
    fun setShadowY(shadowY: Float)
    fun setShadowRadius(shadowRadius: Float)
    fun setShadowColor(shadowColor: Int)
    fun setTextShadowFilterResIds(textShadowFilterResIds: IntArray?)
}
