/*
 * Sends a game download status to the server, together with an extra JSON string taken from the
 * response's track data. reportToServer filters out non-game sources, builds the extra message and
 * logs it. It then runs the request on a new thread, so the caller never waits and gets no result
 * or error back.
 */
package com.cyvetec.comic.distribution

import com.cyvetec.library.net.model.EmptyResponse
import android.text.TextUtils
import com.cyvetec.comic.business.game.GameManager
import com.cyvetec.comic.net.KKGameAPIRestClient
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.downloader.facade.KKDownloadResponse
import org.json.JSONException
import org.json.JSONObject

/**
 * desc : 游戏状态上报
 */
object GameReporter {
    @JvmStatic
    fun reportToServer(result: KKDownloadResponse, status: Int) {
        if (!isGameSource(result)) return
        val extraMsg = buildExtraJson(result)
        LogUtils.trace(
            "GameReporter",
            "reportToServer: status: $status,appId: ${result.downloadId}extraMsg: $extraMsg"
        )
        // Blocking call through execute(), run on a worker thread so the listener thread does not wait.
        Thread {
            KKGameAPIRestClient.reportEventToServer(result.downloadId, status, extraMsg)
                .execute<EmptyResponse>()
        }.start()
    }

    private fun isGameSource(result: KKDownloadResponse): Boolean {
        return result.downloadSource == GameManager.gameStr
    }

    private fun buildExtraJson(result: KKDownloadResponse): String {
        var extraMsg = result.trackJson.optString("game_extraJson");
        // The stored JSON is reparsed to add ErrorReason only when a message is present. If it
        // fails to parse, the exception is printed and the original string is sent unchanged.
        if (!TextUtils.isEmpty(result.message) && extraMsg != null) {
            try {
                val json = JSONObject(extraMsg)
                json.put("ErrorReason", result.message)
                extraMsg = json.toString()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return java.lang.String.valueOf(extraMsg)
    }
}
