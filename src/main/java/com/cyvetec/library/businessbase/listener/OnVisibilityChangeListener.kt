/*
 * Callback receiving the new visibility state each time it changes.
 */
package com.cyvetec.library.businessbase.listener

/**
 * View可见性监听接口
 **/
interface OnVisibilityChangeListener {
    fun onVisibilityChanged(isVisible: Boolean)
}
