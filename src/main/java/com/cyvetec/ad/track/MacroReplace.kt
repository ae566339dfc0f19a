/*
 * Resolves the value for one macro placeholder in a report URL. A MacroReplace pairs a MacroKey
 * with an optional caller value. resolveValue either returns that value or derives one from the ad
 * service looked up through ARouter, the clock, the device model or a network interface.
 * getLocalIpAddress scans the network interfaces for the first non-loopback address.
 */
package com.cyvetec.ad.track

import android.os.Build
import android.text.TextUtils
import android.text.format.Formatter
import android.util.Log
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.businessbase.util.Coder
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.client.ad.api.provider.other.IKKAdService
import java.io.UnsupportedEncodingException
import java.net.NetworkInterface
import java.net.SocketException
import java.net.URLEncoder

/**
 * 宏指解析工具类
 */
class MacroReplace(val key: MacroKey, private val value: String?) {

    /**
     * 解析 MacroReplace中的Key对应的placeholder需要被替换的值value
     */
    fun resolveValue(): String? {
        val adService = ARouter.getInstance().navigation(IKKAdService::class.java)
        // Starts as an empty string, so a key whose branch sets nothing resolves to empty;
        // examples are MAC with an empty domain, or IMEI while isAdShowing is true.
        var replaceValue: String? = ""
        when (key) {
            MacroKey.OS -> {
                replaceValue = "0"
            }
            //0：Android，固定值
            MacroKey.MAC -> if (!TextUtils.isEmpty(adService?.getAdDomain()))
                // MAC upper-cases the domain and strips colons before encoding; MAC1 keeps the
                // colons.
                replaceValue = Coder.encode(adService.getAdDomain()?.toUpperCase()?.replace(":".toRegex(), ""))
            MacroKey.MAC1 -> if (!TextUtils.isEmpty(adService.getAdDomain()))
                replaceValue = Coder.encode(adService.getAdDomain()?.toUpperCase())
            MacroKey.IMEIIMEI, MacroKey.IMEI -> {
                // Both IMEI keys give the lower-cased ad key only when isAdShowing is false.
                if (adService.isAdShowing().not()) {
                    replaceValue = adService.getAdKey()?.toLowerCase()
                }
            }

            // Caller-supplied keys pass value through unchanged, so a missing value yields null
            // rather than an empty string.
            MacroKey.CLICK_ID -> replaceValue = value
            MacroKey.DP_RESULT -> replaceValue = value
            MacroKey.DP_REASON -> replaceValue = value
            MacroKey.IP -> {
                replaceValue = getLocalIpAddress()
                // Falls back to the loopback address when no non-loopback address exists or the
                // scan fails.
                if (replaceValue == null) {
                    replaceValue = "127.0.0.1"
                }
            }
            MacroKey.DOWN_X,
            MacroKey.DOWN_Y,
            MacroKey.UP_X,
            MacroKey.UP_Y -> {
                replaceValue = value
            }
            MacroKey.ANDROIDID -> if (!TextUtils.isEmpty(adService.getAdAppId()))
                replaceValue = Coder.encode(adService.getAdAppId())
            MacroKey.ANDROIDID1 -> if (!TextUtils.isEmpty(adService.getAdAppId()))
                replaceValue = adService.getAdAppId()
            MacroKey.TS -> replaceValue = System.currentTimeMillis().toString()
            // Whole seconds, so 12345678 ms becomes 12345.
            MacroKey.TS_SECOND -> replaceValue = (System.currentTimeMillis() / 1000).toString()
            MacroKey.TERM -> replaceValue = Utility.urlEncode(Build.MODEL)
            //设备品牌、型号
            MacroKey.APP -> try {
                replaceValue = URLEncoder.encode("示例", "utf-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

        }
        return replaceValue
    }

    companion object {

        /**
         * Returns the first non-loopback address in interface order, which may be IPv6. Returns
         * null when there is none or a SocketException occurs.
         */
        fun getLocalIpAddress(): String? {
            try {
                val en = NetworkInterface.getNetworkInterfaces()
                while (en.hasMoreElements()) {
                    val intf = en.nextElement()
                    val enumIpAddr = intf.inetAddresses
                    while (enumIpAddr.hasMoreElements()) {
                        val inetAddress = enumIpAddr.nextElement()
                        if (!inetAddress.isLoopbackAddress) {
                            val ip = inetAddress.hostAddress
                            LogUtil.logWarn("KK-AD", "***** IP=$ip")
                            return ip
                        }
                    }
                }
            } catch (ex: SocketException) {
                Log.e("KK-AD", ex.toString())
            }

            return null
        }
    }

}
