/*
 * Holds a global danmu display flag and posts a VideoDanmuSwitcherEvent on the default EventBus
 * only when the value actually changes.
 */
package com.cyvetec.client.library.danmakuapi.danmu.biz

import kotlin.properties.Delegates

import org.greenrobot.eventbus.EventBus

/**
 * 描述：视频弹幕开关
 */
object VideoDanmuSwitcher{

    var isDisplayDanmu: Boolean by Delegates.observable(true) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            EventBus.getDefault().post(VideoDanmuSwitcherEvent(isDisplayDanmu))
        }
    }

}
