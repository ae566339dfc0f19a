/*
 * For HoradricOpenApp events, fills device identifiers into the user info, and device, OS, screen
 * and network details into the mode.
 */
package com.cyvetec.track.horadric.proceed

import com.cyvetec.library.collector.model.CollectOutput
import com.cyvetec.library.tracker.model.Event

/**
 * 处理启动App事件
 *
 */
class StartAppParamHandler : EventHandler {
    override fun registerEventName(): Set<String> {
        return setOf("HoradricOpenApp")
    }

    override fun onEvent(event: Event, output: CollectOutput) {

        // The user info is not created here. When it is null, the identifiers are dropped.
        event.userInfo?.apply {
            androidId = output.getString("androidId")
            imei = output.getString("imei")
            uuid = output.getString("uuid")
        }

        // Likewise, the mode is only updated when it already exists. EventModeHandler is one place
        // that creates it.
        event.mode?.apply {
            versionCode = output.getInt("versionCode")
            osVersion = output.getString("osVersion")
            model = output.getString("model")
            manufacturer = output.getString("manufacturer")
            screenWidth = output.getInt("screenWidth")
            screenHeight = output.getInt("screenHeight")
            netWorkType = output.getString("netWorkType")
            mccMnc = output.getString("mccMnc")
        }
    }
}
