package com.cyvetec.community.ugc.entrance.menu

/**
 * 发帖菜单的展示样式
 */
enum class MenuStyle {
    /**
     * The only style, so a when over it needs no else.
     */
    FULLSCREEN
}
