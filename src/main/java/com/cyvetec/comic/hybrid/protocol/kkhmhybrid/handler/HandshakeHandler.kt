/*
 * Answers the hybrid handshake with a description of the app and device. It sends the protocol
 * sdk_version, the app version code and name, OS version, model, Wi-Fi state, carrier and
 * platform. The device id is added only when checkPermission(64) passes. When the presenter's
 * context is an Activity, it also adds safe-area data for vertical and horizontal screens, each
 * turned into a JSONObject through Gson. It replies by calling callback.onResponse directly with
 * the OK code and message.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import android.app.Activity
import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.app.Client
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.hybrid.protocol.Response
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.NetworkUtil
import com.cyvetec.library.businessbase.util.StatusBarUtil
import org.json.JSONObject
import unnamed.ProtocolError

/**
 * HybridEvent | hybrid 协议握手
 */
@HybridEvent
class HandshakeHandler : AbsHybridHandler() {

    override fun handleRequest(request: Request, callback: EventCallback) {
        val data = JSONObject().apply {
            put("sdk_version", 1)
            put("app_version", Client.buildVersion)
            put("app_version_name", "0.5.0")
            put("os_version", Client.osVersion)
            if (checkPermission(64)) {
                put("device_id", Client.getPrefixedAndroidId())
            }
            put("model", Client.deviceModel)
            put("wifi", NetworkUtil.isWifiConnectedRecorded())
            put("carrier", NetworkUtil.getSimOperatorName())
            put("platform", "android")
            (presenter.getContext() as? Activity)?.run {
                put("vertical_screen", getVerticalScreenInfo(this))
                put("horizontal_screen", getHorizontalScreenInfo(this))
            }
        }
        callback.onResponse(Response(ProtocolError.OK.code, ProtocolError.OK.message, data))
    }

    /**
     * 获取设备横屏时安全区域信息
     */
    private fun getHorizontalScreenInfo(activity: Activity): JSONObject {
        val data = StatusBarUtil.getSafeAreaData(activity)

        // If the Gson output cannot be parsed as a JSON object, an empty object is used so the
        // handshake still completes.
        return try {
            JSONObject(GsonUtil.toJson(data))
        } catch (e: Exception) {
            JSONObject()
        }
    }

    /**
     * 获取设备竖屏时刘海屏安全区域信息
     */
    private fun getVerticalScreenInfo(activity: Activity): JSONObject {
        val data = StatusBarUtil.getNotchAreaData(activity)
        return try {
            JSONObject(GsonUtil.toJson(data))
        } catch (e: Exception) {
            JSONObject()
        }
    }

    companion object {}
}
