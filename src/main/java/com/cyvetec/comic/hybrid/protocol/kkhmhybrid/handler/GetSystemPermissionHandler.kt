/*
 * Answers a hybrid request for system permission states. It reads the type_list array from the
 * request data and rejects a missing or empty list with a bad-request error. Otherwise it builds
 * one success response, adding notification_state as 1 or 0 depending on whether notifications are
 * allowed.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.permission.PermissionHelper
import org.json.JSONObject
import unnamed.ProtocolError

/**
 * 获取系统权限状态
 */
@HybridEvent
class GetSystemPermissionHandler : AbsHybridHandler() {

    override fun handleRequest(request: Request, callback: EventCallback) {
        val requestList = request.data?.optJSONArray("type_list")
        if (requestList == null || requestList.length() == 0) {
            sendResponse(ProtocolError.BAD_REQUEST.code, "请求参数异常！type list 为空")
            return
        }
        val responseJson = JSONObject()
        var length = requestList.length()
        // Only elements that equal the integer 1 are handled. Repeated 1s rewrite the same key,
        // and a list without a 1 replies with an empty object.
        for (idx in 0 until length) {
            //目前只支持通知权限
            if (requestList[idx] == 1) {
                val state = if (PermissionHelper.canNotify(presenter.getContext()!!)) 1 else 0
                responseJson.put("notification_state", state)
            }
        }
        sendSuccessResponse(responseJson)
    }

    companion object {}
}
