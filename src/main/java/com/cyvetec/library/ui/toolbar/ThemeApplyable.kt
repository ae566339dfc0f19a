/*
 * Implemented by views that restyle themselves for a theme mode.
 */
package com.cyvetec.library.ui.toolbar

interface ThemeApplyable {
    fun applyTheme(themeMode: Int)
}
