/*
 * Settings for one ad load: a load type defaulting to Refresh, an optional scene and custom args;
 * count stays 0 and the end callback stays null.
 */
package com.cyvetec.ad.param

import com.cyvetec.library.ad.nativ.sdk.ISdkLoadEndCallback

/**
 * 请求参数
 */
class AdLoadParam {

    val loadType: AdLoadType
    val loadEndCallback: ISdkLoadEndCallback?
    val count: Int
    var scene: String? = null

    /*** 请求时传的自定义参数 **/
    var args: Array<out Any?>? = null

    constructor(loadType: AdLoadType = AdLoadType.Refresh) {
        this.loadType = loadType
        this.count = 0
        this.loadEndCallback = null
    }

}
