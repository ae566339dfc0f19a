/*
 * Returns the installed packages from AppUtils under "userAppList" and ignores any request
 * parameters.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.utils.AppUtils
import org.json.JSONObject

@HybridEvent
class GetInstalledAppListHandler : AbsHybridHandler() {

    override fun handle(request: Request, callback: EventCallback) {
        val result = JSONObject()
        result.put("userAppList", AppUtils.getInstalledPackages())
        sendSuccessResponse(result)
    }

    companion object {}
}
