/*
 * Caches one NetWorkStatus snapshot so the getters below avoid repeated system queries. The first
 * read builds it lazily from ConnectivityManager and TelephonyManager. After that,
 * updateNetworkStatus replaces it with values from a NetWorkChangeInfo, which NetworkMonitor
 * supplies on each detected change. Query failures are caught and become false, "Unknown" or
 * "unknown" instead of propagating.
 */
package com.cyvetec.library.base.manager.net

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.LazyObject
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ReflectUtils

object NetWorkStatusRecord {
    private val TAG = NetWorkStatusRecord::class.java.simpleName
    private val cacheData = object : LazyObject<NetWorkStatus>() {
        override fun onInit(): NetWorkStatus {
            return buildStatus()
        }

        protected fun buildStatus(): NetWorkStatus {
            // queryIsWifi and queryIsMobile each call queryNetworkType again, so one build reads
            // the active network several times.
            return NetWorkStatus(queryNetAvailable(), queryIsWifi(), queryIsMobile(), queryNetworkType(), queryNetworkSubType())
        }
    }

    fun updateNetworkStatus(networkInfo: NetWorkChangeInfo) {
        // The availability and wifi/mobile flags come from NetworkUtil at this moment. Only the
        // type strings come from the event, with the same fallbacks as the NetWorkStatus defaults.
        cacheData.set(NetWorkStatus(networkInfo.isAvailable(),
                networkInfo.isWifi(),
                networkInfo.isMobile(),
                networkInfo.currentNetworkType ?: "Unknown",
                networkInfo.currentNetworkSubType ?: "unknown"))
        LogUtils.trace(TAG, cacheData.toString())
    }

    private fun getCachedStatus(): NetWorkStatus {
        return cacheData.get()
    }

    fun isNetAvailable(): Boolean {
        return getCachedStatus().isNetAvailable
    }

    fun isWifi(): Boolean {
        return getCachedStatus().isInWifi
    }

    fun isMobile(): Boolean {
        return getCachedStatus().isInMobile
    }


    fun getNetworkType(): String {
        return getCachedStatus().netWorkType
    }

    fun getNetworkSubType(): String {
        return getCachedStatus().networkSubType
    }

    /**
     * Type defaults to "Unknown" and subtype to lowercase "unknown"; comparisons against these
     * strings must match that case.
     */
    data class NetWorkStatus(val isNetAvailable: Boolean = false,
                             val isInWifi: Boolean = false,
                             val isInMobile: Boolean = false,
                             val netWorkType: String = "Unknown",
                             val networkSubType: String = "unknown")

    private fun queryNetAvailable(): Boolean {
        try {
            val manager = Global.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = manager.activeNetworkInfo
            // Returns false when there is no active network, when it is not available, or when the
            // lookup throws.
            return activeNetwork != null && activeNetwork.isAvailable
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun queryIsWifi(): Boolean {
        return "WIFI" == queryNetworkType()
    }

    private fun queryIsMobile(): Boolean {
        return "Mobile" == queryNetworkType()
    }

    /**
     * Results: "WIFI" or "Mobile" for those transport types, "Unknown" for any other available
     * type or on exception, and "Disconnect" when no network is active or available.
     */
    private fun queryNetworkType(): String {
        try {
            var netType = "Unknown"
            val manager = Global.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = manager.activeNetworkInfo
            if (activeNetwork != null && activeNetwork.isAvailable) {
                if (activeNetwork.type == ConnectivityManager.TYPE_WIFI) {
                    netType = "WIFI"
                } else if (activeNetwork.type == ConnectivityManager.TYPE_MOBILE) {
                    netType = "Mobile"
                }
            } else {
                netType = "Disconnect"
            }
            return netType
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "Unknown"
    }

    private fun queryNetworkSubType(): String {
        try {
            var netType = "unknown"
            val connectivityManager = Global.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetworkInfo
            // With no active network this yields "unknown" without touching TelephonyManager.
            if (activeNetwork != null) {
                val manager = Global.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                val getNetworkClass = ReflectUtils.findMethod(manager!!::class.java, "getNetworkClass", Int::class.java)
                // getNetworkClass: 0 unknown, 1 2G, 2 3G, 3 4G
                val invokeMethod = ReflectUtils.invokeMethod(getNetworkClass, manager, activeNetwork.subtype) as Int?
                if (invokeMethod == null) {
                    return "unknown"
                }
                if (invokeMethod == 0) {
                    return "unknown"
                }
                if (invokeMethod == 1) {
                    return "2G"
                }
                if (invokeMethod == 2) {
                    return "3G"
                }
                if (invokeMethod == 3) {
                    // Any other class value keeps the initial "unknown".
                    netType = "4G"
                }
            }
            return netType
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return "unknown"
    }

}
