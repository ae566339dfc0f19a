/*
 * Tries to open another app from the app_url param and answers with status 1 on success or 0 on
 * failure. After a failure it falls back to opening the web_url param in the in-app web container,
 * and stops with an error log when that url is empty.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import android.text.TextUtils
import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.comic.hybrid.manager.KKWebAgentManager
import com.cyvetec.comic.hybrid.manager.LaunchThirdAppManager
import com.cyvetec.comic.hybrid.uitls.HybridLogger
import com.cyvetec.comic.launch.LaunchHybrid
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import org.json.JSONObject

@HybridEvent
class OpenThirdAppHandler : AbsHybridHandler() {
    override fun handle(request: Request, callback: EventCallback) {
        checkParamType(request.params, "app_url", String::class.java, false)
        val thirdAppUrl = request.params!!.getString("app_url")
        val result = LaunchThirdAppManager.instance.resolveIntent(thirdAppUrl)
        // Success needs both steps: resolveIntent must report success and launchIntent must return
        // true. Failing either one takes the fallback path.
        if (result.isSuccessful && LaunchThirdAppManager.instance.launchIntent(result.intent)) {
            // 跳转第三方APP成功
            sendSuccessResponse(createStatusResponse(1))
        } else {
            // 跳转第三方APP失败
            sendSuccessResponse(createStatusResponse(0))
            // web_url is only checked and read on the failure path, after the status 0 response
            // has been sent.
            checkParamType(request.params, "web_url", String::class.java, false)
            val webUrl = request.params!!.getString("web_url")
            if (TextUtils.isEmpty(webUrl)) {
                HybridLogger.instance.logError("OpenThirdAppHandler", "webUrl配置为空，" + " 不进行跳转")
                return
            }
            KKWebAgentManager.instance.launch(presenter.getContext(), LaunchHybrid.create(webUrl))
        }
    }

    private fun createStatusResponse(status: Int): JSONObject {
        return JSONObject().apply {
            put("status", status)
        }
    }

    companion object {}
}
