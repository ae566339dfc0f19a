/*
 * Answers a drop card status query after asking UserDropGameCardManager to refresh its card
 * property. The reply always carries status 0 and takes no value from the refresh.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.pay.comic.gamecard.helper.UserDropGameCardManager
import org.json.JSONException
import org.json.JSONObject

/**
 * 功能描述：查询掉落卡状态
 */
@HybridEvent
class GetDropCardStatusHandle: AbsHybridHandler() {
    override fun handle(request: Request, callback: EventCallback) {
        UserDropGameCardManager.refreshCardProperty()
        val result = JSONObject()
        try {
            result.put("status",0)
        }catch (e : JSONException){
            e.printStackTrace()
        }
        sendSuccessResponse(callback,result)
    }
}
