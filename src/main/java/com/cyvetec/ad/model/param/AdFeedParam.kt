/*
 * Holds the mutable settings for a feed ad request: request arguments, view template, list
 * position and total count, an optional SDK load-end callback and a cap on ad count.
 */
package com.cyvetec.ad.model.param

import com.cyvetec.ad.param.AdParam
import com.cyvetec.library.ad.nativ.sdk.ISdkLoadEndCallback
import com.cyvetec.library.ad.nativ.sdk.LegalImageAspect
import com.cyvetec.library.ad.nativ.view.ViewTemplate

open class AdFeedParam: AdParam() {
    var requestArgs: Array<Any?>? = null
    var viewTemplate: ViewTemplate = ViewTemplate.TEMPLATE_FEED
    private var legalImageAspect: LegalImageAspect = LegalImageAspect.COMMON_FEED

    var position: Int = 0

    var totalCount: Int = 0

    /**
     * Ad SDK load finish callback
     */
    var loadEndCallback: ISdkLoadEndCallback? = null

    var maxAdCount: Int = -1
        set(value) {
            // Negative values are stored as 0, so setting -5 gives 0; only the initial value -1
            // stays negative, because initialisers bypass the setter.
            field = if (value < 0) {
                0
            } else {
                value
            }
        }

    private var adIdList: List<Int> = arrayListOf()

    companion object {}

}
