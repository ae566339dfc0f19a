/*
 * Holds one nullable SDK load-end callback, which stays null until assigned.
 */
package com.cyvetec.ad.controller.base

import com.cyvetec.library.ad.nativ.sdk.ISdkLoadEndCallback

class AdLoadRegistry {
    /**
     * 广告回调管理、是否需要注册
     */
    var sdkLoadEndCallback: ISdkLoadEndCallback? = null // 该注册标志

}
