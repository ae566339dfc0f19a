package com.cyvetec.library.ui.view.gradient

/**
 * 渐变方向；xml 属性按声明顺序取值：0 纵向，1 横向
 */
enum class GradientOrientation {
    /**
     * The xml values map to declaration order, so reordering the constants changes their meaning.
     */
    VERTICAL,
    HORIZONTAL
}
