/*
 * Static helpers over the IShumeiApi service: one reads its device token, falling back to an empty
 * string when no service is found, and clean runs the service's init.
 */
package com.cyvetec.comic.analytics

import com.cyvetec.library.base.KKServiceLoader
import com.cyvetec.library.common.shumei.IShumeiApi

object ShuMeiHelper {
    @JvmStatic
    fun getShuMeiId(): String {
        return KKServiceLoader.getServiceByClass(IShumeiApi::class.java, "shumei")?.getDeviceToken() ?: ""
    }

    @JvmStatic
    fun clean() {
        KKServiceLoader.getServiceByClass(IShumeiApi::class.java, "shumei")?.init()
    }
}
