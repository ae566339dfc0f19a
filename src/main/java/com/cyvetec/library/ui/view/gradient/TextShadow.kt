package com.cyvetec.library.ui.view.gradient

import android.content.Context
import android.content.res.TypedArray
import android.view.ViewGroup
import android.widget.TextView
import com.cyvetec.library.ui.R

/**
 * 给布局里所有 TextView（排除过滤的 id）设置同一种文字阴影
 */
class TextShadow(private val layout: ViewGroup) : ITextShadow {

    private var parameter: TextShadowParameter? = null

    override fun setTextShadowParameter(shadowParameter: TextShadowParameter) {
        parameter = shadowParameter
    }

    override fun applyTextViewShadow() {
        // Nothing is applied until a parameter has been set.
        val param = parameter ?: return
        applyTo(layout, param)
    }

    private fun applyTo(group: ViewGroup, param: TextShadowParameter) {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            // TextView subclasses such as Button get the shadow too. Nested groups are searched
            // recursively.
            if (child is TextView) {
                // A null filter list means no view is excluded.
                if (param.textShadowFilterResIds?.contains(child.id) != true) {
                    // Any existing shadow is overwritten. Views added later get none until this is
                    // applied again.
                    child.setShadowLayer(param.shadowRadius, param.shadowX, param.shadowY, param.shadowColor)
                }
            } else if (child is ViewGroup) {
                applyTo(child, param)
            }
        }
    }

    companion object {
        /**
         * 与 [GradientBackgroundDrawer.parseAttrs] 一样，从三种渐变布局任一的属性里读取
         */
        fun parseAttrs(context: Context, a: TypedArray, parameter: TextShadowParameter) {
            for (i in 0 until a.indexCount) {
                // The indexes of all three layouts are matched in one place. Only attributes
                // present in the xml are visited, so absent ones keep the parameter's current
                // values.
                when (val index = a.getIndex(i)) {
                    R.styleable.GradientFrameLayout_textShadowX, R.styleable.GradientLinearLayout_textShadowX,
                    R.styleable.GradientRelativeLayout_textShadowX ->
                        parameter.setShadowX(a.getDimension(index, 0f))
                    R.styleable.GradientFrameLayout_textShadowY, R.styleable.GradientLinearLayout_textShadowY,
                    R.styleable.GradientRelativeLayout_textShadowY ->
                        parameter.setShadowY(a.getDimension(index, 0f))
                    R.styleable.GradientFrameLayout_textShadowRadius, R.styleable.GradientLinearLayout_textShadowRadius,
                    R.styleable.GradientRelativeLayout_textShadowRadius ->
                        parameter.setShadowRadius(a.getDimension(index, 0f))
                    R.styleable.GradientFrameLayout_textShadowColor, R.styleable.GradientLinearLayout_textShadowColor,
                    R.styleable.GradientRelativeLayout_textShadowColor ->
                        parameter.setShadowColor(a.getColor(index, 0))
                }
            }
        }
    }
}
