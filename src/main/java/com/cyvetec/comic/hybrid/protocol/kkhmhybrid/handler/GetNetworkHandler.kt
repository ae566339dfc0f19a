/*
 * Describes current connectivity to the hybrid caller using values NetworkUtil has recorded,
 * mapped to a status flag, a lowercase type and the SIM operator name.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.base.utils.NetworkUtil
import com.cyvetec.library.base.utils.TextUtil
import org.json.JSONObject

@HybridEvent
class GetNetworkHandler : AbsHybridHandler() {
    override fun handle(request: Request, callback: EventCallback) {
        sendSuccessResponse(callback, getNetworkInfo())
    }

    companion object {

        fun getNetworkInfo(): JSONObject {
            val result = JSONObject()
            val networkInfo = JSONObject()
            val netType = NetworkUtil.getRecordedNetworkType()
            // WIFI and Mobile give status 1; any other recorded type, null included, gives status
            // 0 and type none. For example, Mobile with 4G yields status 1 and type 4g.
            if (netType == "WIFI") {
                networkInfo.put("status", 1)
                networkInfo.put("type", "wifi")
            } else if (netType == "Mobile") {
                networkInfo.put("status", 1)
                when (NetworkUtil.getRecordedMobileType()) {
                    "unknown" -> networkInfo.put("type", "none")
                    "2G" -> networkInfo.put("type", "2g")
                    "3G" -> networkInfo.put("type", "3g")
                    "4G" -> networkInfo.put("type", "4g")
                    "5G" -> networkInfo.put("type", "5g")
                }
            } else {
                networkInfo.put("status", 0)
                networkInfo.put("type", "none")
            }

            // operators is added in every branch.
            networkInfo.put("operators", TextUtil.nullToEmpty(NetworkUtil.getSimOperatorName()))
            result.put("network", networkInfo)
            // authorize is always 1 here, whereas GetSysInfoHandler sets it from a permission
            // grant.
            result.put("authorize", 1)
            return result
        }
    }
}
