package com.cyvetec.library.arch.base.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * 框架内自定义 View 的基类之一；InitArchUtils 向上查找 "_arch_binding" 时在此停止
 */
open class BaseArchConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr)
