/*
 * Keeps the callback name from the page's registration so the native side can push the free flow
 * type later. handleEvent stores the name and replies at once with {"kkflowtype":
 * FreeFlowManager.getFlowType()}. sendFlowType then reuses the stored name for each later value;
 * before any registration, it passes a null name. Exceptions in either reply are caught and
 * ignored.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event

import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor
import com.cyvetec.library.freeflow.FreeFlowManager
import org.json.JSONObject

/**
 * 请求Native端免流量状态，Native端主动回调该事件
 */
class RegisterFreeFlowStatus(processor: EventProcessor) : Event(processor) {
    private var callbackName: String? = null
    override fun handleEvent(callbackName: String?, paramsJo: JSONObject?) {
        this.callbackName = callbackName
        try {
            val jsonObject = JSONObject()
            jsonObject.put("kkflowtype", FreeFlowManager.getFlowType())
            sendResponse(this.callbackName, okResponse(jsonObject))
        } catch (e: Exception) {
        }
    }

    fun sendFlowType(flowType: String?) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("kkflowtype", flowType)
            sendResponse(callbackName, okResponse(jsonObject))
        } catch (e: Exception) {
        }
    }

    override fun requiresParam(): Boolean {
        return false
    }

    companion object {
    }
}
