/*
 * Declares the actions a paid comic needs in order to build its pay layer, adding pay checks to
 * the layer, progress and report callbacks it inherits.
 */
package com.cyvetec.comic.ui.listener

import com.cyvetec.pay.comic.listener.IComicPayReportData

/**
 *
 * @description 付费漫创建付费层的动作接口，内含一些漫画相关的手续和方法
 */
abstract interface IPayLayerCreator : ILayerCreator, IProgressShowListener, IComicPayReportData {

    /**
     * Answers, for the given comic id, whether the pay flow should be intercepted.
     */
    fun shouldInterceptPay(comicId: Long): Boolean

    /**
     * Reports whether the pay layer is switched on.
     */
    fun isPayLayerEnabled(): Boolean
}
