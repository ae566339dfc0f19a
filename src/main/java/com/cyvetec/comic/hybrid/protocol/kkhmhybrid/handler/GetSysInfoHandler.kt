/*
 * Collects device and app information into "sys" and adds a top-level "authorize" flag for the
 * hybrid caller. Device identifiers and the app_id and app_secret keys are included only when
 * checkPermission passes for the flag given with them; the remaining fields are always sent.
 * authorize depends only on the runtime READ_PHONE_STATE grant, not on those checks.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import android.Manifest
import android.content.pm.PackageManager
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.app.Client
import com.cyvetec.app.DeviceIdHelper
import com.cyvetec.comic.manager.DataCategoryManager
import com.cyvetec.comic.rest.AppInfoModel
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.base.Global
import com.cyvetec.library.common.abtest.IAbTestService
import org.json.JSONArray
import org.json.JSONObject

/**
 * 获取应用信息
 */
@HybridEvent
class GetSysInfoHandler : AbsHybridHandler(338) {

    override fun handle(request: Request, callback: EventCallback) {
        val sysInfo = JSONObject()

        // Each checkPermission call gates its own group of keys independently, so any mix of them
        // may be missing from sys.
        if (checkPermission(2)) {
            sysInfo.put("IMEI", Client.getSerialNo())
            sysInfo.put("muid", Client.getEncodedSerial())
        }

        if (checkPermission(16)) {
            sysInfo.put("oaid",DeviceIdHelper.getDeviceId())
        }

        if (checkPermission(256)) {
            sysInfo.put("app_id", "YOUR_APP_ID")
            sysInfo.put("app_secret", "YOUR_APP_SECRET")
        }
        if (checkPermission(64)) {
            sysInfo.put("device_id", Client.getPrefixedAndroidId())
        }

        // The checkPermission gates above do not affect this value. Because authorize starts at 0,
        // the or below yields exactly 1, and getContext()!! throws if the presenter has no
        // context.
        var authorize = 0
        // 已授予读取手机状态权限时 authorize 置 1
        if (presenter.getContext()!!.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
            == PackageManager.PERMISSION_GRANTED
        ) {
            authorize = authorize or 0x01
        }

        // idfa and lib are sent as empty strings, and app_version_name and lib_version are fixed
        // literals, while app_version comes from Client.buildVersion.
        sysInfo.put("idfa", "")
        sysInfo.put("app_version_name", "0.5.0")
        sysInfo.put("app_version", Client.buildVersion)
        sysInfo.put("os", "Android")
        sysInfo.put("os_version", Client.osVersion)
        sysInfo.put("manufacturer", Client.deviceManufacturer)
        sysInfo.put("model", Client.deviceModel)
        sysInfo.put("lib_version", "1.6.34")
        sysInfo.put("lib", "")
        sysInfo.put("screen_height", Client.screenHeight)
        sysInfo.put("screen_width", Client.screenWidth)
        sysInfo.put("app_info", AppInfoModel.getBase64String())
        sysInfo.put("package_id", Global.getPackageName())
        // The IAbTestService lookup may return null, hence the safe call when its keys are read
        // for abtest_sign.
        val abTestService = ARouter.getInstance().navigation(IAbTestService::class.java)
        val keys = JSONArray(abTestService?.getKeys())
        sysInfo.put("abtest_sign", keys)
        sysInfo.put("app_gender",DataCategoryManager.getInstance().getCategory())

        val result = JSONObject()
        result.put("authorize", authorize)
        result.put("sys", sysInfo)
        sendSuccessResponse(callback, result)
    }
}
