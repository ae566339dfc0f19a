/*
 * Reports an install or download status for each entry in the request's "apps" array. Each entry's
 * pName is looked up among installed packages and checked against its versionCode through
 * LocalAppManager. Unless the app is installed and current, the downloader task for its appId may
 * then replace that status. Statuses are written into the request's own entry objects, which are
 * returned under "appStatusList".
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import android.content.pm.PackageInfo
import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.base.utils.PackageUtils
import com.cyvetec.library.downloader.facade.KKDownloaderFacade
import com.cyvetec.library.downloader.manager.LocalAppManager
import org.json.JSONArray
import org.json.JSONObject

@HybridEvent
class GetDownloadAppStatusHandler : AbsHybridHandler() {

    override fun handle(request: Request, callback: EventCallback) {
        checkParamType(
            request.params,
            "apps",
            JSONArray::class.java
        )

        // The !! here throw if params or the "apps" array is missing.
        val params = request.params!!
        val appList = params.getJSONArray("apps")!!

        val appStatusList = JSONArray()
        repeat(appList.length()) {
            val app = appList.getJSONObject(it)
            // The opt getters default a missing appId or versionCode to 0 instead of throwing.
            val appId = app.optInt("appId")
            val packageName = app.optString("pName")
            val versionCode = app.optInt("versionCode")

            // 0：未安装，4：已安装，5：已安装且可更新
            var installStatus = 0

val installer: PackageInfo? =
                PackageUtils.getPackageInfo(packageName)
            if (installer != null) {
                installStatus =
                    if (LocalAppManager.getManager()
                            .isUpdatable(installer, versionCode)
                    ) {
                        5
                    } else {
                        4
                    }
            }
            // Only status 4 skips the download lookup, so a task can replace 0 or 5. For example,
            // an updatable app (5) whose task has downloadStatus 3 reports 3. Task states not
            // listed below keep the install status.
            if (installStatus != 4) {
                val downloadTask = KKDownloaderFacade.getDownloadTask(appId)
                if (downloadTask != null) {
                    when (downloadTask.downloadStatus) {
                        1 -> {
                            installStatus = 1
                        }
                        2 -> {
                            installStatus = 2
                        }
                        3,
                        5 -> {
                            installStatus = 3
                        }
                        8 -> {
                            installStatus = 6
                        }
                    }
                }
            }
            // put mutates the incoming entry, so the response echoes every field the caller sent,
            // plus status.
            app.put("status", installStatus)
            appStatusList.put(app)
        }

        val resp = JSONObject()
        resp.put("appStatusList", appStatusList)
        sendSuccessResponse(resp)
    }

    companion object {}
}
