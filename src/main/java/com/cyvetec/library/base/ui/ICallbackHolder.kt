package com.cyvetec.library.base.ui

/**
 * Keeps callbacks alive as long as its page lives; callbacks bound to it are dropped once it is
 * finishing.
 */
interface ICallbackHolder {
    fun registerCallback(callback: Any?)

    fun unregisterCallback(callback: Any?)

    /**
     * True once the page is closing; bound callbacks are dropped from then on.
     */
    fun isFinishing(): Boolean
}
