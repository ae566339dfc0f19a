/*
 * Callback notified when the last image is shown and when visibility changes.
 */
package com.cyvetec.ad.controller.biz

interface ILastImageShowListener {
    fun onLastImageShown()

    fun onVisibilityChanged(isVisible: Boolean)

}
