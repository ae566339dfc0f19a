/*
 * Declares one touch hook that takes an action code and returns a Boolean.
 */
package com.cyvetec.library.base.view

interface ITouchInterceptor {

    fun onTouchEvent2(action: Int): Boolean

    companion object {}
}
