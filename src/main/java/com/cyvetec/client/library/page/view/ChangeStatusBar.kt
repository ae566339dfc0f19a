/*
 * Contract for switching the status bar's foreground colour to a given theme.
 */
package com.cyvetec.client.library.page.view

/**
 * 修改状态栏前景颜色
 */

interface ChangeStatusBar {
    fun setStatusBarTheme(theme: Int)
}
