package com.cyvetec.ad.controller.biz.floatad

/**
 * Implementations should do nothing if the view is already hidden.
 */
interface IFloatAdViewOperation {

    /**
     * 隐藏到侧边
     */
    fun animateHide()

}
