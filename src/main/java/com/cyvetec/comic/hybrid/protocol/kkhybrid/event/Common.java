/*
 * Answers the hybrid "common" call by reading the "getinfo" key from the params and building a
 * reply for it on a task posted through the processor. The read-history keys query
 * TopicHistoryInfoModel rows from the local database and map each row to a JSON record. The
 * device-info key assembles system and app fields, and some of those fields depend on the
 * permission scope granted for this call. The two log keys start an asynchronous upload whose
 * callback later replies through onLogUploaded. Each non-error reply puts its payload under the
 * requested key, so the page reads it at data.<key>.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event;

import com.cyvetec.app.Client;
import com.cyvetec.app.DeviceIdHelper;
import com.cyvetec.client.library.kklog.LogManager;
import com.cyvetec.comic.business.logs.KKLogUploader;
import com.cyvetec.comic.business.logs.LogUploadManager;
import com.cyvetec.comic.business.logs.LogUploader;
import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor;
import com.cyvetec.comic.library.history.db.table.TopicHistoryInfoModel;
import com.cyvetec.comic.library.history.util.HistoryConstants;
import com.cyvetec.comic.rest.AppInfoModel;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.base.utils.NetworkUtil;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.db.Utils;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.cyvetec.storage.db.sqlite.KKMHDBManager;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用获取数据
 */

public class Common extends Event {

    /**
     * 210 is the sum of 2, 16, 64 and 128, the values getSysDeviceInfo passes to hasPermission;
     * the base class returns it from requestedPermissions for the check made before dispatch.
     */
    public Common(EventProcessor processor) {
        super(processor, 210);
    }

    @Override
    void handleEvent(final String callbackId, final JSONObject params) {
        // The work runs as a task handed to the processor, so every reply is sent from that task,
        // not from this call.
        postTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // getString throws JSONException when "getinfo" is missing or null, and the
                    // catch below turns that into an error reply.
                    String key = params.getString("getinfo");// 有可能是阅读进度，也有可能是 Sys 信息
                    JSONObject result = new JSONObject();
                    // A key outside these six cases matches no branch, and no reply is sent for
                    // that callback.
                    switch (key) {
                        case "read_history":
                        case "free_read_history":
                        case "pay_read_history":
                            // The three history keys share one path; getReadHistory picks the
                            // database filter from the same key.
                            result.put(key, getReadHistory(key));
                            sendResponse(callbackId, successResponse(result));
                            break;
                        case "get_sys_device_info":
                            result.put(key, getSysDeviceInfo());
                            sendResponse(callbackId, successResponse(result));
                            break;
                        // Both log cases reply later from an upload callback rather than here.
                        case "upload_crash_log":
                            uploadKkLog(key, callbackId);
                            break;
                        case "upload_network_test_log":
                            uploadNetworkTestLog(key, callbackId);
                            break;
                    }
                } catch (JSONException e) {
                    // Only JSON errors are caught here; the error reply has errno 1 and the
                    // exception text as msg.
                    sendResponse(callbackId, errorResponse(e.toString()));
                    if (LogUtil.DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Fields are added in sequence, and a JSONException skips the rest, so a partly filled object
     * can be returned; the result is never null. Identifier fields are added only when
     * hasPermission confirms the matching value in the scope granted for this call.
     */
    private JSONObject getSysDeviceInfo() {
        JSONObject ret = new JSONObject();
        try {
            if (hasPermission(2)) {
                ret.put("IMEI", Client.getSerialNo());
                ret.put("muid", Client.getEncodedSerial());
            }
            if (hasPermission(16)) {
                ret.put("oaid", DeviceIdHelper.getDeviceId());
            }
            if (hasPermission(64)) {
                ret.put("device_id", Client.getPrefixedAndroidId());
            }
            if (hasPermission(128)) {
                long userId = AccountManager.getUserId();
                // A negative id from the account manager is clamped, so -1 is reported as 0.
                if (userId < 0) {
                    userId = 0L;
                }
                ret.put("user_id", userId);
            }
            // idfa is always present, as an empty string.
            ret.put("idfa", "");
            ret.put("app_version", Global.getVersionName());
            ret.put("app_version_name", "0.5.0");
            ret.put("lib_version", "1.6.34");
            ret.put("manufacturer", Client.deviceManufacturer);
            ret.put("model", Client.deviceModel);
            ret.put("os", "Android");
            ret.put("os_version", Client.osVersion);
            ret.put("screen_height", Client.screenHeight);
            ret.put("screen_width", Client.screenWidth);
            ret.put("wifi", NetworkUtil.isWifiConnectedRecorded());
            ret.put("carrier", Client.getSystemInfo());
            ret.put("network_type", NetworkUtil.getRecordedNetworkType());
            ret.put("app_info", AppInfoModel.getBase64String());
            ret.put("package_id", Global.getPackageName());
        } catch (JSONException e) {
            LogUtil.logCallerDebug("[getSysDeviceInfo] failed : " + e.toString());
        }
        return ret;
    }

    /**
     * When a KK log writer exists the upload goes through KKLogUploader; otherwise it falls back
     * to LogUploadManager as a crash log. Both paths end in onLogUploaded with the same key and
     * callback id.
     */
    private void uploadKkLog(String key, String callbackId) {
        if (LogManager.INSTANCE.hasKKLoggerWriter()) {
            LogUtils.info("start upload kklog...");
            KKLogUploader logUploader = new KKLogUploader();
            // A missing log or a failed upload responds with code 400; an uploaded log responds
            // with code 0 and its server path.
            logUploader.uploadLogs(new LogUploader.UploadCallback() {
                @Override
                public void onLogMissing() {
                    LogUtils.error("kklog upload failed");
                    // No path list is passed, so this reply carries an empty logs array.
                    onLogUploaded(400, null, "UploadFailed", key, callbackId);
                }

                @Override
                public void onUploadSuccess(String path) {
                    onLogUploaded(0, Collections.singletonList(path), "success", key, callbackId);
                }
            });
        } else {
            uploadLog(key, callbackId, LogUploadManager.LogType.CrashLog);
        }
    }

    private void uploadNetworkTestLog(String key, String callbackId) {
        uploadLog(key, callbackId, LogUploadManager.LogType.NetworkTestLog);
    }

    /**
     * Shared by crash and network-test uploads; the listener forwards LogUploadManager's result
     * code, log list and message unchanged to onLogUploaded.
     */
    private void uploadLog(String key, String callbackId, LogUploadManager.LogType logType) {
        LogUtils.info("Hybrid_Event_Common", "start upload crash log...");
        LogUploadManager.LogUploadListener logUploadListener = new LogUploadManager.LogUploadListener() {
            @Override
            public void onResult(int result, List<String> logs, String message) {
                LogUtils.info("Hybrid_Event_Common", "crash log upload finished!");
                onLogUploaded(result, logs, message, key, callbackId);
            }
        };

        LogUploadManager.getInstance().startUpload(logType, logUploadListener);
    }

    /**
     * Builds {key: {logs: [...]}} and sends it with errno set to result and msg set to message;
     * for example, result 0 with one path p gives
     * {"errno":0,"msg":"success","data":{"upload_crash_log":{"logs":["p"]}}}.
     */
    private void onLogUploaded(int result, List<String> logs, String message, String key, String callbackId) {
        try {
            JSONObject data = new JSONObject();

            JSONArray logArr = new JSONArray();
            // A null or empty list gives an empty logs array rather than a missing field.
            if (!Utility.isEmpty((Collection) logs)) {
                for (String log : logs) {
                    logArr.put(log);
                }
            }
            data.put("logs", logArr);

            if (LogUtil.DEBUG) {
                LogUtil.logTagged("Hybrid_Event_Common", "Log upload result:");
                LogUtil.logTagged("Hybrid_Event_Common", data.toString());
            }

            JSONObject ret = new JSONObject();
            ret.put(key, data);
            String resp = buildResponse(ret, result, message);
            sendResponse(callbackId, resp);
        } catch (JSONException e) {
            LogUtil.logVerboseTagged("Hybrid_Event_Common", "[uploadCrashLog] failed : " + e.toString());
            sendResponse(callbackId, errorResponse(e.toString()));
        }
    }

    /**
     * The key selects a filter on the free flag: none for all history, 1 for free and 0 for paid.
     * Because the return in finally overrides the others, a query that fails midway still yields
     * the records built so far.
     */
    private JSONArray getReadHistory(String key) {
        JSONArray retArr = new JSONArray();
        try {
            // A null where clause queries all rows.
            String where = null;
            switch (key) {
                case "read_history":
                    break;
                case "free_read_history":
                    where = Utils.equal(HistoryConstants.IS_FREE_KEY, 1);
                    break;
                case "pay_read_history":
                    where = Utils.equal(HistoryConstants.IS_FREE_KEY, 0);
                    break;
                // An unknown key returns an empty array without touching the database.
                default:
                    return retArr;
            }
            List<TopicHistoryInfoModel> historyList = KKMHDBManager
                    .getInstance().queryMany(TopicHistoryInfoModel.class, where, null);
            if (historyList != null) {
                for (TopicHistoryInfoModel model : historyList) {
                    JSONObject record = new JSONObject();
                    record.put("albumId", model.getTopicId());
                    record.put("albumTitle", model.getTopicTitle());
                    record.put("albumCoverImage", model.getTopicImageUrl());
                    record.put("comicId", model.getComicId());
                    record.put("comicTitle", model.getComicTitle());
                    record.put("updateComicTitle", model.getUpdateComicTitle());
                    record.put("hasReadAlbum", model.isReaded());
                    // isDelete is the inverse of the model's show flag, so a hidden record reports
                    // true.
                    record.put("isDelete", !model.isShow());
                    record.put("isFree", model.isFree());
                    record.put("isComicFree", model.isComicFree());
                    record.put("publishStatus", model.getStatus());
                    retArr.put(record);
                }
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG) {
                e.printStackTrace();
            }
            return retArr;
        } finally {
            // ensure return an non null result
            return retArr;
        }
    }
}
