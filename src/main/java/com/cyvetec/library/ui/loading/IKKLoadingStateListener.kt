/*
 * Single-method callback that runs after an overlay is removed from its parent.
 */
package com.cyvetec.library.ui.loading

fun interface IKKLoadingStateListener {
    fun onDismissed()
}
