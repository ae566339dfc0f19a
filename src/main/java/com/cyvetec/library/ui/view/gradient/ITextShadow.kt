/*
 * Receives the shared shadow parameter and applies it when asked.
 */
package com.cyvetec.library.ui.view.gradient

/**
 * Desc 文字阴影
 */

interface ITextShadow {
    fun setTextShadowParameter(shadowParameter: TextShadowParameter)
    fun applyTextViewShadow()
}
