/*
 * Answers a hybrid request whose "getinfo" parameter picks one of several actions: the current
 * user's reading history, a device and app information object, or a log upload. handle reads the
 * action and dispatches on it. History and device info are built synchronously and sent at once
 * with sendSuccessResponse. Log uploads run through an uploader, and the reply is sent from its
 * completion callback via sendLogUploadResult. Every success reply is a JSONObject whose single
 * key is the action string.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.app.Client
import com.cyvetec.app.DeviceIdHelper
import com.cyvetec.client.library.kklog.LogManager
import com.cyvetec.comic.business.logs.KKLogUploader
import com.cyvetec.comic.business.logs.LogUploadManager
import com.cyvetec.comic.business.logs.LogUploader
import com.cyvetec.comic.hybrid.uitls.HybridLogger
import com.cyvetec.comic.library.history.db.HistoryCache
import com.cyvetec.comic.library.history.db.table.TopicHistoryInfoModel
import com.cyvetec.comic.rest.AppInfoModel
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.NetworkUtil
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.ProtocolError

@HybridEvent
class GetCommonInfoHandler : AbsHybridHandler() {
    /**
     * The action both picks the branch and names the reply key, so getinfo=get_sys_device_info
     * replies {"get_sys_device_info":{...}}.
     */
    override fun handle(request: Request, callback: EventCallback) {
        checkParamValue(
                request.params,
                "getinfo",
                "read_history",
                "free_read_history",
                "pay_read_history",
                "get_sys_device_info",
                "upload_crash_log",
                "upload_network_test_log"
        )
        try {
            val arguments = request.params
            // If params is null the !! throws, and if "getinfo" is absent getString throws
            // JSONException; both are caught below and sent as CLIENT_ERROR with the exception
            // message.
            val getInfoAction = arguments!!.getString("getinfo")
            val result = JSONObject()
            when (getInfoAction) {
                "read_history", "free_read_history", "pay_read_history" -> {
                    // The three history actions share one branch because getReadHistory chooses
                    // the query from the same string.
                    result.put(getInfoAction, getReadHistory(getInfoAction))
                    sendSuccessResponse(result)
                }
                "get_sys_device_info" -> {
                    result.put(getInfoAction, sysDeviceInfo)
                    sendSuccessResponse(result)
                }
                "upload_crash_log" -> uploadLogs(getInfoAction, callback)
                "upload_network_test_log" -> uploadNetworkTestLog(getInfoAction, callback)
            }
        } catch (e: Exception) {
            sendResponse(ProtocolError.CLIENT_ERROR.code, e.message)
        }

    }

    /**
     * Rebuilt on every read. Each identifier is added only when checkPermission passes for its
     * bit, so IMEI, muid, oaid, device_id and user_id may each be missing from the object.
     */
    private val sysDeviceInfo: JSONObject
        get() {
            val info = JSONObject()
            try {
                if (checkPermission(2)) {
                    info.put("IMEI", Client.getSerialNo())
                    info.put("muid", Client.getEncodedSerial())
                }
                if (checkPermission(16)) {
                    info.put("oaid", DeviceIdHelper.getDeviceId())
                }
                if (checkPermission(64)) {
                    info.put("device_id", Client.getPrefixedAndroidId())
                }
                if (checkPermission(128)) {
                    var userId = AccountManager.getUserId()
                    // A negative account id is sent as 0, for example -1 becomes 0, so the page
                    // never sees a negative user_id.
                    userId = if (userId < 0) 0 else userId
                    info.put("user_id", userId)
                }
                info.put("idfa", "")
                info.put("app_version", Client.buildVersion)
                info.put("app_version_name", "0.5.0")
                info.put("lib_version", "1.6.34")
                info.put("manufacturer", Client.deviceManufacturer)
                info.put("model", Client.deviceModel)
                info.put("os", "Android")
                info.put("os_version", Client.osVersion)
                info.put("screen_height", Client.screenHeight)
                info.put("screen_width", Client.screenWidth)
                info.put("wifi", NetworkUtil.isWifiConnectedRecorded())
                info.put("carrier", Client.getSystemInfo())
                info.put("network_type", NetworkUtil.getRecordedNetworkType())
                info.put("app_info", AppInfoModel.getBase64String())
                info.put("package_id", Global.getPackageName())
            } catch (e: JSONException) {
                LogUtil.logCallerDebug("[getSysDeviceInfo] failed : $e")
            }

            return info
        }

    private fun uploadLogs(action: String, callback: EventCallback) {
        // When a kklog writer exists, KKLogUploader handles the upload and the return skips the
        // LogUploadManager crash-log path; otherwise that path runs instead.
        if (LogManager.hasKKLoggerWriter()) {
            LogUtils.info("start upload kklog...")
            KKLogUploader().uploadLogs(object : LogUploader.UploadCallback {
                override fun onLogMissing() {
                    LogUtils.error("kklog upload failed")
                    // A missing log is reported as a client error rather than as an empty success.
                    sendResponse(ProtocolError.CLIENT_ERROR.code, "kklog upload failed")
                }

                override fun onUploadSuccess(path: String?) {
                    // Success is reported with code 0, and listOfNotNull turns a null path into an
                    // empty logs array.
                    sendLogUploadResult(0, listOfNotNull(path), action)
                }
            })
            return
        }
        startLogUpload(action, LogUploadManager.LogType.CrashLog)
    }

    private fun uploadNetworkTestLog(action: String, callback: EventCallback) {
        startLogUpload(action, LogUploadManager.LogType.NetworkTestLog)
    }

    /**
     * Shared by the crash and network-test uploads. The callback gives a code, the uploaded log
     * list and a message; only the code and logs are forwarded.
     */
    private fun startLogUpload(action: String, logType: LogUploadManager.LogType) {
        LogUtils.info("GetCommonInfoHandler", "start upload crash log...")
        LogUploadManager.getInstance().startUpload(logType) { code, logs, msg ->
            LogUtils.info("GetCommonInfoHandler", "crash log upload finished!")
            sendLogUploadResult(code, logs, action)
        }
    }

    /**
     * Builds {action:{"logs":[...]}}, for example {"upload_crash_log":{"logs":["a.zip"]}}. A null
     * or empty list gives an empty array. The code is only used when building the JSON fails.
     */
    private fun sendLogUploadResult(code: Int, logs: List<String>?, action: String) {
        try {
            val uploadResult = JSONObject()
            val logsArray = JSONArray()
            if (!Utility.isEmpty(logs)) {
                for (log in logs!!) {
                    logsArray.put(log)
                }
            }
            uploadResult.put("logs", logsArray)

            HybridLogger.logDebug("GetCommonInfoHandler", "Log upload result:")
            HybridLogger.logDebug("GetCommonInfoHandler", uploadResult.toString())

            val jsonData = JSONObject()
            jsonData.put(action,
                    uploadResult)
            sendSuccessResponse(jsonData)
        } catch (e: JSONException) {
            HybridLogger.logInfo("GetCommonInfoHandler", "[uploadCrashLog] failed : $e")
            // On failure the uploader's result code, not CLIENT_ERROR, becomes the response code.
            sendResponse(code, e.message)
        }

    }

    /**
     * Never throws. The inner catch logs any Exception and the outer one swallows any other
     * Throwable, so any failure returns whatever entries were added before it, and an empty array
     * if none were.
     */
    private fun getReadHistory(action: String): JSONArray {
        val result = JSONArray()
        try {
            val historyInfoModels: List<TopicHistoryInfoModel>?
            try {
                // Each history action runs its own visible-history query for the current account
                // id. Any other string gives null and an empty array.
                if (action == "read_history") {
                    historyInfoModels = HistoryCache.getVisibleAllHistory(AccountManager.getUserId())
                } else if (action == "free_read_history") {
                    historyInfoModels = HistoryCache.getVisibleFreeHistory(AccountManager.getUserId())
                } else if (action == "pay_read_history") {
                    historyInfoModels = HistoryCache.getVisiblePaidHistory(AccountManager.getUserId())
                } else {
                    historyInfoModels = null
                }
                if (historyInfoModels != null) {
                    for (i in historyInfoModels.indices) {
                        val `object` = JSONObject()
                        // Topic fields are sent under album* keys and chapter fields under comic*
                        // keys.
                        `object`.put("albumId", historyInfoModels[i].topicId)
                        `object`.put("albumTitle", historyInfoModels[i].topicTitle)
                        `object`.put("albumCoverImage", historyInfoModels[i].topicImageUrl)
                        `object`.put("comicId", historyInfoModels[i].comicId)
                        `object`.put("comicTitle", historyInfoModels[i].comicTitle)
                        `object`.put("updateComicTitle", historyInfoModels[i].updateComicTitle)
                        `object`.put("hasReadAlbum", historyInfoModels[i].isReaded)
                        // isDelete is the inverse of isShow, so a shown entry reports false.
                        `object`.put("isDelete", !historyInfoModels[i].isShow)
                        `object`.put("isFree", historyInfoModels[i].isFree)
                        `object`.put("isComicFree", historyInfoModels[i].isComicFree)
                        `object`.put("publishStatus", historyInfoModels[i].status)
                        result.put(`object`)
                    }
                }
            } catch (e: Exception) {
                HybridLogger.logInfo("GetCommonInfoHandler", "exception: ${e.message}")
            }

        } catch (e: Throwable) {
        }

        return result
    }

    /**
     * The companion object is empty.
     */
    companion object {}
}
