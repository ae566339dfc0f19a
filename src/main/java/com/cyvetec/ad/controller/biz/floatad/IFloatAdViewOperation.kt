/*
 * Declares what a floating ad view supports: edge hiding, showing with animation, callback-driven
 * image loading, layout setup and view removal.
 */
package com.cyvetec.ad.controller.biz.floatad

import com.cyvetec.library.image.callback.KKImageLoadCallback

interface IFloatAdViewOperation {

    /**
     * 隐藏到侧边
     */
    fun animateHide()

    fun shouldSkipShow(): Boolean

    fun initLayout()

    fun innerRealHide(withAnimation: Boolean)

    fun hideFloatAd(withAnimation: Boolean)

    fun showView()

    fun loadImage(callback: KKImageLoadCallback)

    fun startRealShowAnim()

    fun removeViews()

}
