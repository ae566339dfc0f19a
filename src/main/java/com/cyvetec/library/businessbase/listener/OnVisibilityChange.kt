/*
 * Lets a component register and unregister listeners that are told when its visibility changes.
 */
package com.cyvetec.library.businessbase.listener

/**
 * 可见性监听接口
 **/
interface OnVisibilityChange {
    fun addVisibilityChangeListener(visibilityChangeListener: OnVisibilityChangeListener)
    fun removeVisibilityChangeListener(visibilityChangeListener: OnVisibilityChangeListener)
}
