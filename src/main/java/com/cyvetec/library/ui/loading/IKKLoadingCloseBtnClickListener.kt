/*
 * Single-method callback that runs when an overlay's close icon is tapped.
 */
package com.cyvetec.library.ui.loading

fun interface IKKLoadingCloseBtnClickListener {
    fun onCloseClicked()
}
