/*
 * Holds a full-screen flag that starts false and can only be read.
 */
package com.cyvetec.ad.controller.biz

class FullScreenEvent {
    private var fullScreen: Boolean = false

    fun getFullScreen(): Boolean {
        return fullScreen
    }
}
