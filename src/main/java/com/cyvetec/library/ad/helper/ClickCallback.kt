/*
 * Receives each accepted ad click with its down and up touch points.
 */
package com.cyvetec.library.ad.helper

interface ClickCallback {
    /**
     * 广告被点击了
     *
     */
    fun onAdClicked(point: TouchEventPoint)
}
