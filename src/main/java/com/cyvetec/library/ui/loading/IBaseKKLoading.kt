/*
 * Common contract for loading overlays: show, dismiss, and showing state.
 */
package com.cyvetec.library.ui.loading

interface IBaseKKLoading {
    fun show()
    fun dismiss()
    fun isShowing():Boolean
}
