package com.cyvetec.library.arch.base.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * 框架内自定义 View 的基类之一；InitArchUtils 向上查找 "_arch_binding" 时在此停止
 */
open class BaseArchRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr)
