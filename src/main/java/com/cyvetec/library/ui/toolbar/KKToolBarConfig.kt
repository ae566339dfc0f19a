/*
 * Maps toolbar theme numbers to styles and, for each style, IconType numbers to drawables. IconMap
 * is filled once in its init. The transparent styles reuse the map objects of their opaque
 * counterparts, and getIcon falls back to the White map when a style has no entry for a type.
 */
package com.cyvetec.library.ui.toolbar

import androidx.annotation.DrawableRes
import com.cyvetec.library.ui.R

/**
 * KKToolBar 配置
 */
class KKToolBarConfig {
    companion object {
        /**
         * 主题配置（主题类型 to 样式）
         */
        val themeStyles = mapOf(
            1 to R.style.KKToolBar_White,
            2 to R.style.KKToolBar_Dark,
            3 to R.style.KKToolBar_White_Transparent,
            4 to R.style.KKToolBar_Dark_Transparent
        )
    }

    /**
     * The keys here are style resources, not the theme numbers used in themeStyles.
     */
    internal object IconMap {
        // 样式 to (图标类型 to 图标资源)
        private val iconMap = mutableMapOf<Int, Map<Int, Int>>()

        init {
            iconMap[R.style.KKToolBar_White] = mapOf(
                1 to R.drawable.ic_kk_toolbar_more_dark,
                3 to R.drawable.ic_kk_toolbar_close_dark,
                2 to R.drawable.ic_kk_toolbar_share_dark,
                4 to R.drawable.ic_kk_toolbar_search_dark,
                5 to R.drawable.ic_kk_toolbar_favorite_dark,
                6 to R.drawable.ic_kk_toolbar_explain_dark,
                7 to R.drawable.ic_kk_toolbar_follow,
                8 to R.drawable.ic_kk_toolbar_next_step,
                9 to R.drawable.ic_kk_toolbar_finish
            )
            // This is the same map instance, so White and White_Transparent always resolve the
            // same icons.
            iconMap[R.style.KKToolBar_White_Transparent] =
                iconMap[R.style.KKToolBar_White]!!

            // The Dark set has no types 7, 8 or 9; getIcon takes those from the White map instead.
            iconMap[R.style.KKToolBar_Dark] = mapOf(
                1 to R.drawable.ic_kk_toolbar_more_white,
                3 to R.drawable.ic_kk_toolbar_close_white,
                2 to R.drawable.ic_kk_toolbar_share_white,
                4 to R.drawable.ic_kk_toolbar_search_white,
                5 to R.drawable.ic_kk_toolbar_favorite_white,
                6 to R.drawable.ic_kk_toolbar_explain_white
            )
            iconMap[R.style.KKToolBar_Dark_Transparent] =
                iconMap[R.style.KKToolBar_Dark]!!
        }

        @DrawableRes
        fun getIcon(style: Int, @IconType icon: Int): Int {
            // The style must be one of the four registered styles, or !! throws a
            // NullPointerException. For example, getIcon(KKToolBar_Dark, 8) finds nothing in the
            // Dark map and returns ic_kk_toolbar_next_step from White, while type 0 returns 0.
            var iconRes = iconMap[style]!![icon]
            if (iconRes == null) {
                iconRes = iconMap[R.style.KKToolBar_White]!![icon]
            }
            return iconRes ?: 0
        }
    }

}
