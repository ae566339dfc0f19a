/*
 * Toast contract adding hide, a showing flag, text display and a click action.
 */
package com.cyvetec.library.ui.view.refreshlayout

interface IPullToLoadPreToast : IPullToLoadToast {
    fun hide()

    val isShowing: Boolean

    fun startToast(text: String?)

    fun configAction(action: (() -> Unit))
}
