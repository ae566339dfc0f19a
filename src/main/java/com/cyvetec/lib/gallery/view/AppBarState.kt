package com.cyvetec.lib.gallery.view

/**
 * AppBarLayout 的折叠状态：展开、收起、滑动中
 */
enum class AppBarState {
    EXPANDED,
    COLLAPSED,
    /**
     * IDLE covers any position between fully expanded and fully collapsed.
     */
    IDLE
}
