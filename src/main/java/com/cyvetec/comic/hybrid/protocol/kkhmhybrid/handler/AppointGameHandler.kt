/*
 * Saves a game appointment requested by the page and replies with the outcome. handleRequest reads
 * app_id and auto_download and calls GameAppointmentModel.saveAsync. Its callback passes the
 * result type to onAppointResult, which builds the reply.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.storage.db.sqlite.model.GameAppointmentModel
import org.json.JSONObject

/**
 *统一对外预约游戏服务接口
 *
 * 描述：此接口主要用于应用程序对外提供执行预约游戏管理任务的能力
 */
@HybridEvent
class AppointGameHandler : AbsHybridHandler() {

    companion object {
        private const val STATUS_NOT_NEED = 0
        private const val STATUS_SUCCESS = 1
    }

    override fun handleRequest(request: Request, callback: EventCallback) {
        // app_id
        checkParamType(request.params, "app_id", Int::class.java)
        val appId = request.params!!.getInt("app_id")
        //  auto_download  是否立即下载 0 不下载 1下载
        val autoDownload = request.params?.optInt("auto_download") == 1
        GameAppointmentModel.saveAsync(appId, autoDownload) {
            onAppointResult(it)
        }
    }

    /**
     * @param type  预约类型  0 不需要预约  1预约成功
     */
    private fun onAppointResult(type : Int?) {
        val response = JSONObject()
        // A result of 0 puts status 0 in the reply and a result of 1 puts status 1.
        when (type) {
            STATUS_NOT_NEED -> {
                val status = 0
                response.put("status", status)
            }
            STATUS_SUCCESS -> {
                val status = 1
                response.put("status", status)
            }
            else -> {}
        }
        // Any other type, null included, still sends success, with an empty object.
        sendSuccessResponse(response)
    }
}
