package com.cyvetec.library.ui.floatwindow.style

/**
 * 悬浮窗的窗口样式
 */
enum class FloatWindowStyle {
    /** 应用外也可见的普通悬浮窗 */
    COMMON
}
