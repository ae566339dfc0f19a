/*
 * Carries the previous and current network type strings of one change event; the is* checks query
 * NetworkUtil live rather than reading these fields.
 */
package com.cyvetec.library.base.manager.net

import com.cyvetec.library.base.utils.NetworkUtil

class NetWorkChangeInfo {
    var previousNetworkType: String? = null
    var previousNetworkSubType: String? = null
    var currentNetworkType: String? = null
    var currentNetworkSubType: String? = null

    fun isWifi(): Boolean {
        return NetworkUtil.isWifi()
    }

    fun isAvailable(): Boolean {
        return NetworkUtil.isNetworkAvailable()
    }

    fun isMobile(): Boolean {
        return NetworkUtil.isMobile()
    }
}
